/*
 * Shows a list of plain strings, one per row, in a single TextView reached through a view holder
 * kept in the row's tag.
 */
package com.lorlavik.oil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlavik.oil.R;

import java.util.ArrayList;

public class CardListAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private ArrayList items;

  private class CardViewHolder {
    public TextView infoView;
  }

  public CardListAdapter(Context context, ArrayList items) {
    this.inflater = LayoutInflater.from(context);
    this.items = items;
  }

  public int getCount() {
    return this.items.size();
  }

  /**
   * Returns the raw list element; getView casts it to String.
   */
  public Object getItem(int position) {
    return this.items.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    CardViewHolder holder;
    if (convertView == null) {
      holder = new CardViewHolder();
      convertView = this.inflater.inflate(R.layout.card_list_item, null);

      holder.infoView = (TextView) convertView.findViewById(R.id.info);
      convertView.setTag(holder);
    } else {
      holder = (CardViewHolder) convertView.getTag();
    }

    // Every item is cast to String, so an element of any other type throws ClassCastException when
    // its row is drawn.
    holder.infoView.setText((String) getItem(position));

    return convertView;
  }
}
