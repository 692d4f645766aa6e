/*
 * Reports the progress of one image load to a pager page. When loading starts, the spinner shows.
 * On completion, the bitmap goes into the page's ImageView and the spinner hides. A failure shows
 * an error toast and hides the spinner. Both end callbacks return early once the adapter's
 * fragment is detached, so late results from the image loader don't touch a page that is gone.
 */
package com.lorlavik.oil.ui.photopicker;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PhotoLoadingListener extends SimpleImageLoadingListener {

    final ImagePagerFragment.ImagePagerAdapter pagerAdapter;
    final ImageView imageView;
    final ProgressBar progressBar;

    PhotoLoadingListener(ImagePagerFragment.ImagePagerAdapter adapter, ProgressBar progressBar,
            ImageView imageView) {
        this.pagerAdapter = adapter;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (pagerAdapter.fragment.isDetached())
            return;
        // Every failure type falls to the default branch, so each one gets the same toast and
        // spinner handling.
        switch (failReason.getType()) {
            default:
                Toast.makeText(pagerAdapter.fragment.getActivity(), "加载图片出错", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        if (pagerAdapter.fragment.isDetached())
            return;
        imageView.setImageBitmap(loadedBitmap);
        progressBar.setVisibility(View.GONE);
    }
}
