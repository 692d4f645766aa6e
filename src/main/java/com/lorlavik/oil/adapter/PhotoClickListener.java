/*
 * Opens SimpleImageActivity for a tapped gas photo, passing every photo's URL under "images" and
 * the tapped index under "position".
 */
package com.lorlavik.oil.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorlavik.oil.entity.GasPhoto;
import com.lorlavik.oil.ui.photopicker.SimpleImageActivity;
import com.lorlavik.oil.util.ActivityNavigator;

import java.util.ArrayList;

class PhotoClickListener implements View.OnClickListener {
  final GasPhotoAdapter adapter;

  PhotoClickListener(GasPhotoAdapter adapter) {
    this.adapter = adapter;
  }

  public void onClick(View view) {
    // The tag is the flat photo index set by GasPhotoAdapter, so it lines up with the urls list
    // built below. The viewer receives getUrl values, while the grid displays getSrc.
    int pos = (Integer) view.getTag();
    Bundle bundle = new Bundle();
    ArrayList<String> urls = new ArrayList<String>();
    for(int i=0;i<this.adapter.photos.size();i++){
      urls.add(((GasPhoto)this.adapter.photos.get(i)).getUrl());
    }
    bundle.putSerializable("images", urls);
    bundle.putSerializable("position",pos);
    ActivityNavigator.startActivity((Activity) this.adapter.context, SimpleImageActivity.class, bundle,-1);
  }
}
