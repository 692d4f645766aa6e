/*
 * Handles a confirm tap in a car-type row by taking the CarType from the clicked view's tag. It
 * then opens a ConfirmDialog whose cancel button only dismisses and whose confirm button returns
 * that car to the caller.
 */
package com.lorlavik.oil.adapter;

import android.view.View;

import com.lorlavik.oil.entity.CarType;
import com.lorlavik.oil.widget.ConfirmDialog;

class CarTypeClickListener implements View.OnClickListener {
  final CarTypeAdapter adapter;

  CarTypeClickListener(CarTypeAdapter adapter) {
    this.adapter = adapter;
  }

  public void onClick(View view) {
    CarType car = (CarType) view.getTag();
    new ConfirmDialog(this.adapter.activity, "修改我的车型", "确定要修改我的车型吗？", "取消", "确定", new CancelClickListener(this), new ConfirmClickListener(this, car), true).show();
  }
}
