/*
 * Feeds gas station cards into a Gallery that seems to scroll without end. The adapter reports a
 * huge count and maps each position back onto the station list by modulo. Each card is inflated
 * once, and its views are cached in a ViewHolder stored as the view's tag. On reuse the card is
 * refilled with name, category badge, info, score and a two-part distance. The navigation button
 * carries its station as a tag and reports taps to the listener passed in, which all cards share.
 */
package com.lorlavik.oil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.GasInfo;
import com.lorlavik.oil.util.PhoneUtils;
import com.lorlavik.oil.util.UiUtils;

import java.util.ArrayList;

public class GasBarAdapter extends BaseAdapter {

	private ArrayList items;
	private LayoutInflater inflater;
	private Gallery.LayoutParams itemLayoutParams;
	private final View.OnClickListener clickListener;

	public GasBarAdapter(Context context, ArrayList items, View.OnClickListener clickListener) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.clickListener = clickListener;
		// Each card is the screen width less 40dp wide and as tall as its content; this one params
		// object is reused for every card.
		this.itemLayoutParams = new Gallery.LayoutParams(UiUtils.getScreenWidth() - UiUtils.dpToPx(40.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE positions let the gallery keep scrolling, and getView wraps each
		// position by the list size, so with 3 stations position 7 shows station 1. The list must
		// not be empty, or the modulo divides by zero.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly, so it only accepts indexes below the list size; getView wraps
		// positions before calling it.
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
			view = inflater.inflate(R.layout.main_gas_bar_item, null);


			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.gasTag = (ImageView) view.findViewById(R.id.gasTag);
			viewHolder.info = (TextView) view.findViewById(R.id.info);
			viewHolder.score = (TextView) view.findViewById(R.id.score);
			viewHolder.distance = (TextView) view.findViewById(R.id.distance);
			viewHolder.secondaryDistance = (TextView) view.findViewById(R.id.distance1);
			viewHolder.navButton = (Button) view.findViewById(R.id.nov);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		//加载和设置数据
		GasInfo gasInfo = (GasInfo) getItem(i % items.size());
		viewHolder.title.setText(gasInfo.getName());
		// A recycled card may have had its badge hidden, so the badge is shown again before the
		// category picks its image.
		viewHolder.gasTag.setVisibility(View.VISIBLE);
		// Categories 1, 2 and 3 map to badges 1, 3 and 2 in that order; any other category hides
		// the badge.
		if (gasInfo.getCategory() == 1) {
			viewHolder.gasTag.setImageResource(R.drawable.gas_tag1);
		} else if (gasInfo.getCategory() == 2) {
			viewHolder.gasTag.setImageResource(R.drawable.gas_tag3);
		} else if (gasInfo.getCategory() == 3) {
			viewHolder.gasTag.setImageResource(R.drawable.gas_tag2);
		} else {
			viewHolder.gasTag.setVisibility(View.GONE);
		}
		viewHolder.info.setText(gasInfo.getInfoString());
		viewHolder.score.setText("荐:" + gasInfo.getScore() + "分");
		// The distance comes back as two strings, and the first and second go into separate text
		// views.
		String[] distances = PhoneUtils.formatDistanceParts(gasInfo.getDistance());
		viewHolder.distance.setText(distances[0]);
		viewHolder.secondaryDistance.setText(distances[1]);

		// The station rides on the button as its tag, so the shared listener can tell which card
		// was tapped.
		viewHolder.navButton.setTag(gasInfo);
		viewHolder.navButton.setOnClickListener(clickListener);

		// Params are set on every call, which covers freshly inflated views that were created
		// without a parent.
		view.setLayoutParams(itemLayoutParams);
		return view;
	}

	private class ViewHolder {

		public TextView title;
		public ImageView gasTag;
		public TextView info;
		public TextView score;
		public TextView distance;
		public TextView secondaryDistance;
		public Button navButton;
	}
}
