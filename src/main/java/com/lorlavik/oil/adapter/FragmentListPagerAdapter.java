/*
 * Serves a fixed list of fragments to a view pager, one page per list element, reading the page
 * count and each page straight from the list.
 */
package com.lorlavik.oil.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	private ArrayList fragments;

	public FragmentListPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Delegates to the base class, which reports every page as unchanged, so pages are not
		// moved or removed on a data change.
		return super.getItemPosition(object);
	}
}
