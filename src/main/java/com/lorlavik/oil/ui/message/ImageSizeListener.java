/*
 * Sizes a freshly loaded image to the full screen width, keeping its aspect ratio, by rewriting
 * the target view's LinearLayout parameters before setting the bitmap.
 */
package com.lorlavik.oil.ui.message;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorlavik.oil.util.UiUtils;

class ImageSizeListener implements ImageLoadingListener {

    final MessageListFragment fragment;

    ImageSizeListener(MessageListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The cast requires the image view to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 600x300 image on a 1080-wide
        // screen gets 1080*300/600 = 540.
        params.height = UiUtils.getScreenWidth() * loadedImage.getHeight()
                / loadedImage.getWidth();
        params.width = UiUtils.getScreenWidth();
        view.setLayoutParams(params);
        ((ImageView) view).setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
