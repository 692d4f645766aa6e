/*
 * Lists CarType items; each row shows the car name and, when the item's isOpen flag is set, an
 * expanded section. That section holds the engine, the transmission, an optional recommended oil
 * number and a confirm button. One CarTypeClickListener is shared by all rows. Each bind stores
 * the row's CarType in the confirm button's tag, and the listener reads it back to ask for
 * confirmation. On confirm, ConfirmClickListener returns the car to the calling activity.
 */
package com.lorlavik.oil.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.CarType;
import com.lorlavik.oil.ui.BaseActivity;

import java.util.ArrayList;

public class CarTypeAdapter extends BaseAdapter {
  /**
   * Package-visible so CarTypeClickListener and ConfirmClickListener can reach the activity to
   * build the dialog and to set the result.
   */
  final BaseActivity activity;
  private View.OnClickListener clickListener;
  private LayoutInflater inflater;
  private ArrayList items;

  private class CarTypeViewHolder {
    public TextView brandView;
    public View confirmView;
    public ImageView arrowView;
    public TextView info1View;
    public TextView info2View;
    public TextView info3View;
    public View oilWrapView;
    public View wrapView;
  }

  public CarTypeAdapter(BaseActivity activity, ArrayList items) {
    // Built once here rather than per row. Its only state is this adapter, so every row can share
    // it.
    this.clickListener = new CarTypeClickListener(this);
    this.inflater = LayoutInflater.from(activity);
    this.items = items;
    this.activity = activity;
  }

  public int getCount() {
    return this.items.size();
  }

  public Object getItem(int position) {
    return this.items.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    CarTypeViewHolder holder;
    if (convertView == null) {
      holder = new CarTypeViewHolder();
      convertView = this.inflater.inflate(R.layout.brand_item3, null);
      holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
      holder.brandView = (TextView) convertView.findViewById(R.id.brand);

      holder.info1View = (TextView) convertView.findViewById(R.id.info1);
      holder.info2View = (TextView) convertView.findViewById(R.id.info2);
      holder.info3View = (TextView) convertView.findViewById(R.id.info3);

      holder.oilWrapView = convertView.findViewById(R.id.oilWrap);
      holder.wrapView = convertView.findViewById(R.id.wrap);
      holder.confirmView = convertView.findViewById(R.id.sure);

      convertView.setTag(holder);
    } else {
      holder = (CarTypeViewHolder) convertView.getTag();
    }

    CarType item = (CarType) getItem(position);

    // isOpen is read on each bind, so toggling it shows only after the list rebinds, for example
    // via notifyDataSetChanged.
    if (item.isOpen) {
      holder.wrapView.setVisibility(View.VISIBLE);
      holder.info1View.setText(item.getEngine());
      holder.info2View.setText(item.getTransmission());
      // TextUtils.isEmpty treats null and "" alike, so the oil section is hidden in both cases.
      // Otherwise the oil number is shown after a fixed label and a space.
      if (!TextUtils.isEmpty(item.getOilNo())) {
        holder.info3View.setText("推荐 " + item.getOilNo());
        holder.oilWrapView.setVisibility(View.VISIBLE);
      } else {
        holder.oilWrapView.setVisibility(View.GONE);
      }

      // The tag is replaced on every bind of an open row, so the button of a recycled row always
      // refers to the item currently shown.
      holder.confirmView.setTag(item);
      holder.confirmView.setOnClickListener(this.clickListener);
    } else {
      holder.wrapView.setVisibility(View.GONE);
    }
    holder.brandView.setText(item.getCarName());

    return convertView;
  }
}
