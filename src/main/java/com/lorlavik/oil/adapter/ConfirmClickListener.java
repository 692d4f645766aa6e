package com.lorlavik.oil.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lorlavik.oil.entity.CarType;
import com.lorlavik.oil.util.ActivityNavigator;

class ConfirmClickListener implements DialogInterface.OnClickListener {
  final CarType car;
  final CarTypeClickListener owner;

  ConfirmClickListener(CarTypeClickListener owner, CarType car) {
    this.owner = owner;
    this.car = car;
  }

  /**
   * The dialog is dismissed before the activity finishes. The caller
   * reads the chosen CarType under the key "car".
   */
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Bundle param = new Bundle();
    param.putSerializable("car", this.car);
    ActivityNavigator.setResultAndFinish(this.owner.adapter.activity, Activity.RESULT_OK, param);
  }
}
