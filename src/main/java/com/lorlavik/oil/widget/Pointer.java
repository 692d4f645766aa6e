/*
 * The drawable ids passed to init are stored, so setCurrentIndex can restyle every dot later
 * without being given them again.
 */
package com.lorlavik.oil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of page dots. The dot of the current page shows the current drawable, the others the
 * normal one.
 */
public class Pointer extends LinearLayout {

	private int normalRes;
	private int currentRes;

	public Pointer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Builds count dots with the first one current. */
	public void init(Context context, int count, int normalRes, int currentRes) {
		this.normalRes = normalRes;
		this.currentRes = currentRes;
		// Removing the old dots first lets init run again with a new count.
		removeAllViews();
		// 4dp on each side: at density 3.0 that is 12 px, so neighbouring dots sit 24 px apart.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			dot.setPadding(padding, 0, padding, 0);
			addView(dot);
		}
		setCurrentIndex(0);
	}

	public void setCurrentIndex(int index) {
		// An index outside 0..count-1 leaves every dot normal.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == index ? currentRes : normalRes);
		}
	}

}
