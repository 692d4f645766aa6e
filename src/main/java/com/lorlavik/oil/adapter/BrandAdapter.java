/*
 * Shows a list of Brand objects; each row has a logo loaded asynchronously by Universal Image
 * Loader, the brand name and an arrow. The highlight comes from the static Brand.selectedIndex,
 * which is shared by every user of Brand and compared with the row position. Visible rows change
 * their highlight only when they are rebound, for example after notifyDataSetChanged.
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
import com.lorlavik.oil.entity.Brand;

import java.util.ArrayList;

public class BrandAdapter extends BaseAdapter {
  private ArrayList brands;
  private LayoutInflater inflater;

  private class BrandViewHolder {
    public ImageView arrowView;
    public TextView brandView;
    public ImageView picView;
  }

  public BrandAdapter(Context context, ArrayList brands) {
    this.inflater = LayoutInflater.from(context);
    this.brands = brands;
  }

  public int getCount() {
    return this.brands.size();
  }

  public Object getItem(int position) {
    return this.brands.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    BrandViewHolder holder;
    if (convertView == null) {
      holder = new BrandViewHolder();
      convertView = this.inflater.inflate(R.layout.brand_item, null);
      holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
      holder.picView = (ImageView) convertView.findViewById(R.id.pic);
      holder.brandView = (TextView) convertView.findViewById(R.id.brand);
      convertView.setTag(holder);
    } else {
      holder = (BrandViewHolder) convertView.getTag();
    }

    Brand brand = (Brand) getItem(position);

    // The load is asynchronous, so the logo may appear after getView returns.
    // AppConfig.imageOptions controls how it is displayed.
    ImageLoader.getInstance().displayImage(brand.getLogo(), holder.picView, AppConfig.imageOptions);

    holder.brandView.setText(brand.getBrandName());
    // The arrow is made visible on every bind, so a recycled row always shows it.
    holder.arrowView.setVisibility(View.VISIBLE);
    // Both branches set the background because a recycled row may still be highlighted from
    // another position. A selectedIndex that matches no position, such as -1, leaves every row
    // white.
    if (Brand.selectedIndex == position) {
      convertView.setBackgroundResource(R.color.orange_ff8e05);
    } else {
      convertView.setBackgroundResource(R.color.white);
    }
    return convertView;
  }
}
