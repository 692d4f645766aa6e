/*
 * Opens a one-item dialog when a photo is long-pressed; picking the item hands the photo's path to
 * SaveImageClickListener, which starts the save.
 */
package com.lorlavik.oil.ui.photopicker;

import android.app.AlertDialog;
import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {

    final ImagePagerFragment.ImagePagerAdapter pagerAdapter;

    PhotoLongClickListener(ImagePagerFragment.ImagePagerAdapter adapter) {
        pagerAdapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(pagerAdapter.fragment.getActivity());
        // The view's tag must hold the image path as a String; any other tag type fails this cast.
        String imagePath = (String) v.getTag();
        String[] items = new String[] { "保存图片" };
        builder.setItems(items, new SaveImageClickListener(this, imagePath));
        builder.create().show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
