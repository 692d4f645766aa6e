/*
 * Shows a mixed list of ExpertGasComment and GasComment entries in one row layout and picks the
 * binding by runtime type. Section headers are drawn inside rows through the title view. An expert
 * row shows the header only at position 0, and a user row shows it at position 0 or right after an
 * expert row. This layout assumes expert comments come before user comments. Only user rows get a
 * reply button, and one shared ReplyClickListener passes the tagged GasComment on to the
 * ReplyListener given at construction.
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
import com.lorlavik.oil.entity.ExpertGasComment;
import com.lorlavik.oil.entity.GasComment;

import java.util.ArrayList;

public class GasCommentAdapter extends BaseAdapter {
  private View.OnClickListener clickListener;
  private LayoutInflater inflater;
  private ArrayList items;

  /**
   * Package-visible so ReplyClickListener can call it. When it is null, reply taps do nothing.
   */
  final ReplyListener replyListener;

  /**
   * Callback that receives the user comment whose reply button was tapped.
   */
  public interface ReplyListener {
    void onReply(GasComment comment);
  }

  private class CommentViewHolder {
    public TextView brandView;
    public TextView contentView;
    public ImageView avatarView;
    public TextView nameView;
    public View replyView;
    public TextView timeView;
    public TextView titleView;
  }

  public GasCommentAdapter(Context context, ArrayList items, ReplyListener replyListener) {
    this.clickListener = new ReplyClickListener(this);
    this.inflater = LayoutInflater.from(context);
    this.items = items;
    this.replyListener = replyListener;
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
    CommentViewHolder holder;
    if (convertView == null) {
      holder = new CommentViewHolder();
      convertView = this.inflater.inflate(R.layout.gas_comment_list_item, null);

      holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
      holder.timeView = (TextView) convertView.findViewById(R.id.time);
      holder.replyView = convertView.findViewById(R.id.reply);
      holder.nameView = (TextView) convertView.findViewById(R.id.name);
      holder.brandView = (TextView) convertView.findViewById(R.id.brand);
      holder.titleView = (TextView) convertView.findViewById(R.id.title);
      holder.contentView = (TextView) convertView.findViewById(R.id.content);
      convertView.setTag(holder);
    } else {
      holder = (CommentViewHolder) convertView.getTag();
    }

    Object object = getItem(position);
    // Anything that is not an ExpertGasComment is cast to GasComment, so an item of any third type
    // throws ClassCastException.
    if (object instanceof ExpertGasComment) {
      ExpertGasComment expertGasComment = (ExpertGasComment) object;
      // With experts at positions 0 and 1 and users at 2 and 3, rows 0 and 2 show headers while
      // rows 1 and 3 hide them.
      if (position == 0) {
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setText("专家点评");
      } else {
        holder.titleView.setVisibility(View.GONE);
      }
      holder.nameView.setText(expertGasComment.getName());
      holder.timeView.setText("发表于" + expertGasComment.getPubTime());
      holder.contentView.setText(expertGasComment.getContent());
      // Cleared explicitly because a recycled row may still hold a user's brand text.
      holder.brandView.setText("");

      ImageLoader.getInstance().displayImage(expertGasComment.getLogo(), holder.avatarView, AppConfig.avatarOptions);

      // Hidden for expert rows; a view that is GONE receives no clicks, so any listener left from
      // an earlier user binding cannot fire.
      holder.replyView.setVisibility(View.GONE);
    } else {
      GasComment gasComment = (GasComment) object;
      // Short-circuit || means getItem(position - 1) runs only when position is above 0, so index
      // -1 is never read.
      if (position == 0 || (getItem(position - 1) instanceof ExpertGasComment)) {
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setText("用户点评");
      } else {
        holder.titleView.setVisibility(View.GONE);
      }

      holder.nameView.setText(gasComment.getName());
      holder.timeView.setText("发表于" + gasComment.getPubTime());
      // Type "2" marks a reply, so the content is prefixed with the replied-to user's name. For
      // example, reply user "A" and content "ok" give "回复:A  ok", with two spaces before the
      // content.
      if ("2".equals(gasComment.getType())) {
        holder.contentView.setText("回复:" + gasComment.getReplyUserName() + "  " + gasComment.getContent());
      } else {
        holder.contentView.setText(gasComment.getContent());
      }

      holder.brandView.setText(gasComment.getBrand());

      ImageLoader.getInstance().displayImage(gasComment.getLogo(), holder.avatarView, AppConfig.avatarOptions);

      holder.replyView.setVisibility(View.VISIBLE);
      // The tag is reset on every bind, so the shared listener receives the comment of the row
      // that was actually tapped.
      holder.replyView.setTag(gasComment);
      holder.replyView.setOnClickListener(this.clickListener);
    }

    return convertView;
  }
}
