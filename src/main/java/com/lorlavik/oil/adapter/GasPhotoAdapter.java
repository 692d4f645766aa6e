/*
 * Lays out a flat list of GasPhoto objects as a grid with three per row: row r shows photos 3r,
 * 3r+1 and 3r+2, and slots past the end are hidden. All three image views are sized once to the
 * height given at construction. Each image view's tag holds its photo's index in the flat list.
 * The shared PhotoClickListener reads that index to open the full-size viewer at that photo.
 */
package com.lorlavik.oil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.GasPhoto;

import java.util.List;

// Each row shows up to three photos.
public class GasPhotoAdapter extends BaseAdapter {
  /**
   * Package-visible because PhotoClickListener casts it to Activity; a context of any other kind
   * makes that cast throw ClassCastException.
   */
  Context context;
  private final LayoutInflater inflater;
  /**
   * A pixel height applied to all three images of a row when the row is inflated.
   */
  private final int imageHeight;
  private View.OnClickListener clickListener;

  /**
   * Also read by PhotoClickListener to build the full URL list.
   */
  final List photos;

  public GasPhotoAdapter(Context context,List photos, int imageHeight) {
    this.clickListener = new PhotoClickListener(this);
    this.context = context;
    this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.imageHeight = imageHeight;
    this.photos = photos;

  }

  public int getCount() {
    // Rounds up so a partial last row still appears: 7 photos give ceil(2.33) = 3 rows, 6 give 2
    // and 0 give 0.
    return (int) Math.ceil(photos.size() / 3.0F);
  }

  /**
   * Indexes photos directly, so the argument is a photo index rather than a row index; getView
   * passes 3r plus the slot offset.
   */
  public Object getItem(int position) {
    return photos.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    PhotoViewHolder holder;
    if (convertView == null) {
      holder = new PhotoViewHolder();
      convertView =inflater.inflate(R.layout.list_item_image, null);
      holder.leftImage = (ImageView) convertView
              .findViewById(R.id.image);
      holder.middleImage = (ImageView) convertView
              .findViewById(R.id.image1);
      holder.rightImage = (ImageView) convertView
              .findViewById(R.id.image2);
      // Heights are set only at inflation, and recycled rows keep them, which stays correct
      // because imageHeight is final.
      LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.leftImage
              .getLayoutParams();
      lp1.height = this.imageHeight;
      holder.leftImage.setLayoutParams(lp1);

      LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) holder.middleImage
              .getLayoutParams();
      lp2.height = this.imageHeight;
      holder.middleImage.setLayoutParams(lp2);

      LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) holder.rightImage
              .getLayoutParams();
      lp3.height = this.imageHeight;
      holder.rightImage.setLayoutParams(lp3);

      convertView.setTag(holder);
    } else {
      holder = (PhotoViewHolder) convertView.getTag();
    }
    // Index 3r is always in range because getCount rounds up only over existing photos, so every
    // row has at least its left photo.
    GasPhoto photo1 = (GasPhoto) getItem(position * 3);
    holder.leftImage.setVisibility(View.VISIBLE);
    ImageLoader.getInstance().displayImage(photo1.getSrc(), holder.leftImage, AppConfig.imageOptions);
    holder.leftImage.setTag(position * 3);
    holder.leftImage.setOnClickListener(this.clickListener);

    // With 7 photos, row 2 holds only index 6, so the middle and right slots become INVISIBLE.
    // Unlike GONE, INVISIBLE keeps their layout space.
    if (position * 3 +1  <photos.size()) {
      GasPhoto photo2 = (GasPhoto) getItem(position * 3 + 1);
      holder.middleImage.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().displayImage(photo2.getSrc(), holder.middleImage, AppConfig.imageOptions);
      holder.middleImage.setTag(position * 3 + 1);
      holder.middleImage.setOnClickListener(this.clickListener);
    } else {
      holder.middleImage.setVisibility(View.INVISIBLE);
    }

    if (position * 3 +2  <photos.size()) {
      GasPhoto photo3 = (GasPhoto) getItem(position * 3 + 2);
      holder.rightImage.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().displayImage(photo3.getSrc(), holder.rightImage, AppConfig.imageOptions);
      holder.rightImage.setTag(position * 3 + 2);
      holder.rightImage.setOnClickListener(this.clickListener);
    } else {
      holder.rightImage.setVisibility(View.INVISIBLE);
    }
    return convertView;
  }

  private class PhotoViewHolder {
    public ImageView leftImage;
    public ImageView middleImage;
    public ImageView rightImage;
  }
}
