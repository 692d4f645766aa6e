/*
 * Shows a swipeable row of full-screen pictures built from the fragment arguments. onCreateView
 * reads the URL list and the start index, and the inner adapter builds one page per URL on demand.
 * Each page starts its own image download and gets tap and long-press listeners. The pager
 * discards pages that move out of range and asks the adapter to rebuild them when they come back.
 */
package com.lorlavik.oil.ui.photopicker;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.R;

import java.util.ArrayList;

/**
 * Pages through the image URLs in the arguments ("images", "position"), one full-screen picture per
 * page. A tap closes the viewer, a long press offers to save the picture.
 */
public class ImagePagerFragment extends Fragment {

    /**
     * Filled in onCreateView from the "images" argument; the adapter reads it for both the page
     * count and each page's URL, so it must be set before the adapter is attached.
     */
    ArrayList<String> images;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        images = getArguments().getStringArrayList("images");
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.fr_image_pager, container, false);
        pager.setAdapter(new ImagePagerAdapter());
        // Comes after setAdapter, since the pager can only move to a page its adapter reports; a
        // position of 3 needs at least four images.
        pager.setCurrentItem(getArguments().getInt("position"));
        return pager;
    }

    class ImagePagerAdapter extends PagerAdapter {

        final ImagePagerFragment fragment = ImagePagerFragment.this;

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_pager_image,
                    container, false);
            ImageView imageView = (ImageView) page.findViewById(R.id.image);
            ProgressBar progressBar = (ProgressBar) page.findViewById(R.id.loading);
            String url = images.get(position);
            imageView.setTag(url);
            imageView.setOnClickListener(new FadeOutClickListener(this));
            imageView.setOnLongClickListener(new PhotoLongClickListener(this));
            // Universal Image Loader fetches and decodes in the background; the progress bar and
            // image view are handed to the loading listener so it can update them when the result
            // arrives.
            ImageLoader.getInstance().displayImage(url, imageView, AppConfig.imageOptions,
                    new PhotoLoadingListener(this, progressBar, imageView));
            // The pager expects instantiateItem to add the page to the container itself; the
            // returned view is also the key object that isViewFromObject compares and destroyItem
            // removes.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
