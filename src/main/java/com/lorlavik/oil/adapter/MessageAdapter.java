/*
 * Shows messages as rows of title, content and, depending on the list type, a picture loaded
 * through the shared image loader. Row views are inflated once and cached in a ViewHolder on the
 * view's tag, and the first row alone shows a divider.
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
import com.lorlavik.oil.entity.Message;

import java.util.ArrayList;

/**
 * A listType of 1 shows messages without pictures; any other value loads the picture.
 */
public class MessageAdapter extends BaseAdapter {

	private ArrayList items;
	private LayoutInflater inflater;
	private final int listType;

	public MessageAdapter(Context context, ArrayList items, int listType) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.listType = listType;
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
			// Inflated without a parent, so the layout params of the XML root are not applied.
			view = inflater.inflate(R.layout.message_item, null);

			viewHolder = new ViewHolder();
			viewHolder.divider = view.findViewById(R.id.divider);
			viewHolder.pic = (ImageView) view.findViewById(R.id.pic);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.content = (TextView) view.findViewById(R.id.content);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Both branches set the divider, because a view recycled from the first row can land at
		// another position.
		if (i == 0) {
			viewHolder.divider.setVisibility(View.VISIBLE);
		} else {
			viewHolder.divider.setVisibility(View.GONE);
		}

		//加载和设置数据
		Message message = (Message) getItem(i);
		viewHolder.title.setText(message.getTitle());
		viewHolder.content.setText(message.getContent());

		// With type 1 the picture view is hidden and no image is requested.
		if(listType == 1){
			viewHolder.pic.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImage(message.getPic(), viewHolder.pic, AppConfig.imageOptions);
		}
		return view;
	}

	private class ViewHolder {

		public View divider;
		public ImageView pic;
		public TextView content;
		public TextView title;

	}
}
