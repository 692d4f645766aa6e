/*
 * Lists the user's comments with avatar, name, publish time, brand and content, and offers a reply
 * button on every row. Row views are cached in a ViewHolder on each view's tag. Reply taps go
 * through one CommentReplyListener, which reads the comment from the button's tag and hands it to
 * the ReplyCallback given at construction.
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
import com.lorlavik.oil.entity.MyComment;

import java.util.ArrayList;

public class MyCommentAdapter extends BaseAdapter {

	/**
	 * One listener serves all rows. It is built before the constructor assigns callback, which
	 * works because the listener reads callback only when tapped.
	 */
	private View.OnClickListener replyListener = new CommentReplyListener(this);
	private ArrayList items;
	private LayoutInflater inflater;
	/**
	 * Package-private so CommentReplyListener can read it; when it is null, reply taps do nothing.
	 */
	final ReplyCallback callback;

	public MyCommentAdapter(Context context, ArrayList items, ReplyCallback callback) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.callback = callback;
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
			view = inflater.inflate(R.layout.my_comment_item, null);

			viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
			viewHolder.time = (TextView) view.findViewById(R.id.time);
			viewHolder.replyButton = view.findViewById(R.id.reply);
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.brand = (TextView) view.findViewById(R.id.brand);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.content = (TextView) view.findViewById(R.id.content);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		//加载和设置数据
		MyComment comment = (MyComment) getItem(i);
		viewHolder.name.setText(comment.getName());
		viewHolder.time.setText("发表于" + comment.getPub_time());
		// Type "2" marks a reply: the content is prefixed with a reply label, the replied-to
		// user's name and two spaces. Any other type, including null, shows the content alone.
		if ("2".equals(comment.getType())) {
			viewHolder.content.setText("回复:" + comment.getReplyUserName() + "  " + comment.getContent());
		} else {
			viewHolder.content.setText(comment.getContent());
		}
		viewHolder.brand.setText(comment.getBrand());
		// Avatars use the avatar display options rather than the general image options the other
		// adapters use.
		ImageLoader.getInstance().displayImage(comment.getLogo(), viewHolder.avatar, AppConfig.avatarOptions);

		// Every row shows the reply button; a tap passes its comment to the callback.
		viewHolder.replyButton.setVisibility(View.VISIBLE);
		// The button's tag is replaced on every bind, so a recycled row always reports its current
		// comment.
		viewHolder.replyButton.setTag(comment);
		viewHolder.replyButton.setOnClickListener(replyListener);

		return view;
	}

	private class ViewHolder {

		public ImageView avatar;
		public TextView name;
		public TextView content;
		public TextView title;
		public View replyButton;
		public TextView brand;
		public TextView time;
	}

	public interface ReplyCallback {

		public void onReply(MyComment comment);
	}
}
