/*
 * Feeds a fixed list of ready-made views to a ViewPager. instantiateItem attaches the view for a
 * position to the container and returns that same view as the page key, so isViewFromObject can
 * match by identity and destroyItem can detach it by casting the key back.
 */
package com.lorlavik.oil.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the station detail screen: each page is the given view itself.
 */
public class GasPagerAdapter extends PagerAdapter {

	private ArrayList<View> pages;

	public GasPagerAdapter(ArrayList<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
