/*
 * Lists gas stations with a picture, name, star rating and a category-plus-distance line. In
 * selection mode each row also shows whether its station is selected. Rows are inflated once and
 * their views are cached in a ViewHolder held as the view's tag. Switching the mode through
 * setSelectionMode redraws the rows, while the selected flag itself lives on each GasInfo and is
 * not changed here. The navigation button carries its station as a tag for the listener passed in.
 */
package com.lorlavik.oil.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.GasInfo;
import com.lorlavik.oil.util.PhoneUtils;

import java.util.ArrayList;

public class GasListAdapter extends BaseAdapter {

	private ArrayList items;
	private LayoutInflater inflater;
	private final Context context;
	private final View.OnClickListener clickListener;
	/**
	 * Starts off; while it is on, each row shows a selected or unselected icon taken from its
	 * station's flag.
	 */
	private boolean selectionMode;

	public GasListAdapter(Context context, ArrayList items, View.OnClickListener clickListener) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.clickListener = clickListener;
		selectionMode = false;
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
			view = inflater.inflate(R.layout.gas_list_item, null);

			viewHolder.selectIcon = (ImageView) view.findViewById(R.id.selectIcon);
			viewHolder.navButton = view.findViewById(R.id.nov);
			viewHolder.pic = (ImageView) view.findViewById(R.id.pic);
			viewHolder.logo = (ImageView) view.findViewById(R.id.logo);
			viewHolder.score = (RatingBar) view.findViewById(R.id.score);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.info = (TextView) view.findViewById(R.id.info);
			viewHolder.score.setMax(100);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		GasInfo gasInfo = (GasInfo) getItem(i);

		//根据是否多选，处理单选框
		if (selectionMode) {
			viewHolder.selectIcon.setVisibility(View.VISIBLE);
			if (gasInfo.isSelected()) {
				viewHolder.selectIcon.setImageResource(R.drawable.compare_selected);
			} else {
				viewHolder.selectIcon.setImageResource(R.drawable.compare_unselected);
			}
		} else {
			// Hiding the icon outside selection mode also clears it from rows recycled while the
			// mode was on.
			viewHolder.selectIcon.setVisibility(View.GONE);
		}

		//加载和设置数据
		ImageLoader.getInstance().displayImage(gasInfo.getPicture(), viewHolder.pic, AppConfig.imageOptions);
		viewHolder.title.setText(gasInfo.getName());
		// The score is divided by 20, so a score of 80 gives a rating of 4 and a score of 100
		// gives 5.
		viewHolder.score.setRating(gasInfo.getScore() / 20F);
		// An empty or null category leaves only the distance; otherwise the category is followed
		// by five spaces and then the distance.
		if (TextUtils.isEmpty(gasInfo.getCategoryString())) {
			viewHolder.info.setText("");
		} else {
			viewHolder.info.setText(gasInfo.getCategoryString() + "     ");
		}
		// append adds to the text set just above, and that set has already replaced any text left
		// from a recycled row.
		viewHolder.info.append(PhoneUtils.formatDistance(gasInfo.getDistance()));
		viewHolder.navButton.setTag(gasInfo);
		viewHolder.navButton.setOnClickListener(clickListener);

		return view;
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		// Makes the list rebuild its rows, so the selection icons appear or disappear at once.
		notifyDataSetChanged();
	}

	public boolean getSelectionMode() {
		return selectionMode;
	}

	private class ViewHolder {

		public TextView info;
		public ImageView selectIcon;
		public View navButton;
		public ImageView logo;
		public ImageView pic;
		public RatingBar score;
		public TextView title;
	}
}
