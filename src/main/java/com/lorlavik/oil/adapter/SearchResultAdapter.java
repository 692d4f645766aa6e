/*
 * Lists either map search results or saved search history, chosen once by isHistory, with a name
 * and an address on each row. Row views are inflated once and cached in a ViewHolder on the view's
 * tag. Margins on the content view pad the top of the first row and the bottom of the last, and
 * the last row drops its divider. Each row's button carries its item as a tag and reports taps to
 * the listener passed in.
 */
package com.lorlavik.oil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.History;
import com.lorlavik.oil.util.UiUtils;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {

	private ArrayList items;
	private LayoutInflater inflater;
	/**
	 * Fixes the element type for the whole list: History when true, PoiItem otherwise. A list
	 * holding the other type fails the cast in getView.
	 */
	private final boolean isHistory;
	private final View.OnClickListener clickListener;

	public SearchResultAdapter(Context context, ArrayList items, boolean isHistory, View.OnClickListener clickListener) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.isHistory = isHistory;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.search_list_item, null);

			viewHolder.address = (TextView) view.findViewById(R.id.address);
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.content = view.findViewById(R.id.content);
			viewHolder.navButton = view.findViewById(R.id.nov1);
			viewHolder.historyNavButton = view.findViewById(R.id.nov2);
			viewHolder.divider = view.findViewById(R.id.divider);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Edits the content view's existing params in place, which requires the content view to
		// sit in a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.content.getLayoutParams();
		// The first row gets a 10dp top margin, and every other row is reset to 0 because views
		// are recycled.
		if (i == 0) {
			layoutParams.topMargin = UiUtils.dpToPx(10.0F);
		} else {
			layoutParams.topMargin = 0;
		}

		// The last row gets a 10dp bottom margin and no divider, so in a one-row list the single
		// row gets both margins.
		if (i == getCount() - 1) {
			layoutParams.bottomMargin = UiUtils.dpToPx(10.0F);
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
			layoutParams.bottomMargin = 0;
		}

		if (!isHistory) {
			PoiItem poiItem = (PoiItem) getItem(i);
			viewHolder.name.setText(poiItem.getTitle());
			// City, district and snippet are joined with no separator between them.
			viewHolder.address.setText(poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());

			// Search rows use the navigation button and history rows the history navigation button.
			// Both share one listener, which can tell them apart by the tag's type.
			viewHolder.navButton.setTag(poiItem);
			viewHolder.navButton.setOnClickListener(clickListener);
		} else {
			// Only the name and address are read from a history entry; the entry itself goes on
			// the history button for the listener.
			History history = (History) getItem(i);
			viewHolder.name.setText(history.getName());
			viewHolder.address.setText(history.getAddress());

			// History rows hide the navigation button and show the history navigation button in its
			// place.
			viewHolder.navButton.setVisibility(View.GONE);
			viewHolder.historyNavButton.setVisibility(View.VISIBLE);
			viewHolder.historyNavButton.setTag(history);
			viewHolder.historyNavButton.setOnClickListener(clickListener);
		}
		return view;
	}

	private class ViewHolder {

		public TextView name;
		public TextView address;
		public View content;
		public View navButton;
		public View historyNavButton;
		public View divider;
	}
}
