/*
 * Feeds a two-level ExpandableListView: each group is a Brand2 from brands, and its children are
 * the Brand3 objects in that group's getCar() list. Group and child rows are inflated with the
 * activity's LayoutInflater. They are rebound on every call without a view holder, so the name
 * TextView is looked up each time. Ids are plain positions and hasStableIds returns false, so an
 * id means nothing once the data changes.
 */
package com.lorlavik.oil.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.Brand2;
import com.lorlavik.oil.entity.Brand3;

import java.util.ArrayList;

public class BrandListAdapter extends BaseExpandableListAdapter {
  private final ArrayList brands;
  Activity activity;

 public BrandListAdapter(Activity activity,ArrayList brands){
    this.activity=activity;
    this.brands=brands;
  }

  /**
   * Both levels are cast unchecked, so an element that is not a Brand2 or a child that is not a
   * Brand3 throws ClassCastException here. An out-of-range position throws
   * IndexOutOfBoundsException from the lists.
   */
  public Brand3 getChildAt(int groupPosition, int childPosition){
    return (Brand3) ((Brand2)brands.get(groupPosition)).getCar().get(childPosition);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return getChildAt(groupPosition,childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                           View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.brand2_child_item, null);
    }

    TextView brandName = (TextView)convertView.findViewById(R.id.brand);
    brandName.setText(getChildAt(groupPosition,childPosition).getBrandName3());
    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // The count is read live from the group's car list, so changes to that list show only after
    // the view is told to refresh.
    return ((Brand2)brands.get(groupPosition)).getCar().size();
  }

  @Override
  public Object getGroup(int groupPosition) {
    return getGroupAt(groupPosition);
  }

  public Brand2 getGroupAt(int groupPosition){
    return (Brand2)brands.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
    return brands.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.brand2_group_item, null);
    }

    TextView groupName = (TextView)convertView.findViewById(R.id.brand);
    groupName.setText(getGroupAt(groupPosition).getBrandName2());
    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Returning true lets the ExpandableListView deliver child clicks; returning false would block
    // them.
    return true;
  }

}
