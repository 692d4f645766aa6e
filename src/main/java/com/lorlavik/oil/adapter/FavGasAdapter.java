/*
 * Lists favourite gas stations (FavGasInfo). Each row has a photo loaded by Universal Image
 * Loader, the station name, its address and a price line. The click listener comes from the caller
 * and is attached to each row's nov view, with the row's FavGasInfo stored as that view's tag. The
 * caller's listener can therefore find the tapped station by reading view.getTag().
 */
package com.lorlavik.oil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.FavGasInfo;

import java.util.ArrayList;

public class FavGasAdapter extends BaseAdapter {
  /**
   * Held for the adapter's lifetime and shared by every row, so it must work out the station from
   * the clicked view rather than from any per-row state.
   */
  private final View.OnClickListener clickListener;
  private LayoutInflater inflater;
  private ArrayList items;

  private class FavGasViewHolder {
    public TextView addressView;
    public TextView infoView;
    public ImageView logoView;
    public View novView;
    public ImageView picView;
    public TextView titleView;
    public ImageView selectIconView;
  }

  public FavGasAdapter(Context context, ArrayList items, View.OnClickListener clickListener) {
    this.inflater = LayoutInflater.from(context);
    this.items = items;
    this.clickListener = clickListener;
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
    FavGasViewHolder holder;
    if (convertView == null) {
      holder = new FavGasViewHolder();
      convertView = this.inflater.inflate(R.layout.gas_fav_list_item, null);

      holder.selectIconView = (ImageView) convertView.findViewById(R.id.selectIcon);
      holder.novView = convertView.findViewById(R.id.nov);
      holder.picView = (ImageView) convertView.findViewById(R.id.pic);
      holder.logoView = (ImageView) convertView.findViewById(R.id.logo);
      holder.titleView = (TextView) convertView.findViewById(R.id.title);
      holder.addressView = (TextView) convertView.findViewById(R.id.address);
      holder.infoView = (TextView) convertView.findViewById(R.id.info);
      convertView.setTag(holder);
    } else {
      holder = (FavGasViewHolder) convertView.getTag();
    }

    FavGasInfo gas = (FavGasInfo) getItem(position);

    // The load is asynchronous, and AppConfig.imageOptions controls how the picture is shown in
    // the recycled ImageView.
    ImageLoader.getInstance().displayImage(gas.getPicture(), holder.picView, AppConfig.imageOptions);

    holder.titleView.setText(gas.getName());
    holder.addressView.setText(gas.getAddress());
    // The price is joined into a fixed currency prefix and per-litre suffix; for example, a price
    // of 7.5 gives "￥7.5/升".
    holder.infoView.setText("￥" + gas.getPrice() + "/升");
    // The tag and listener are reset on every bind, so the nov view of a recycled row never points
    // at the station it showed before.
    holder.novView.setTag(gas);
    holder.novView.setOnClickListener(this.clickListener);
    return convertView;
  }
}
