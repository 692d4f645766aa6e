/*
 * Binds a list of Area objects to ListView rows and reuses each row's TextView through a view
 * holder kept in the row's tag. The areaMode flag is fixed at construction and does two things: it
 * picks the row layout, and it decides whether selection styling applies. Only in city mode
 * (areaMode false) is a row's text color and background recolored from Area.isSelected().
 */
package com.lorlavik.oil.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.Area;

import java.util.ArrayList;

public class AreaAdapter extends BaseAdapter {
  private final boolean areaMode;
  private LayoutInflater inflater;
  private ArrayList items;

  private class AreaViewHolder {
    public TextView nameView;
  }

  public AreaAdapter(Context context, ArrayList items, boolean areaMode) {
    this.inflater = LayoutInflater.from(context);
    this.items = items;
    this.areaMode = areaMode;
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
    AreaViewHolder holder;
    if (convertView == null) {
      holder = new AreaViewHolder();

      // The layout is chosen only when a row is first inflated, so recycled rows keep the layout
      // they were created with. This is consistent only because areaMode never changes after
      // construction.
      int listResourceId =  !this.areaMode ? R.layout.city_list_item : R.layout.area_list_item;
      convertView = this.inflater.inflate(listResourceId, null);

      holder.nameView = (TextView) convertView.findViewById(R.id.name);
      convertView.setTag(holder);
    } else {
      holder = (AreaViewHolder) convertView.getTag();
    }
    Area area = (Area) getItem(position);
    holder.nameView.setText(area.getName());
    // Both branches set the text color and the background because a recycled row may still carry
    // the previous item's selected styling. The unselected background has alpha 0, so it is fully
    // transparent.
    if (!this.areaMode) {
      if(area.isSelected()){
        holder.nameView.setTextColor(0xFFFF8E05);
        holder.nameView.setBackgroundColor(Color.WHITE);
      }else{
        holder.nameView.setTextColor(0xFF353535);
        holder.nameView.setBackgroundColor(0x00FFFFFF);
      }

    }
    return convertView;
  }
}
