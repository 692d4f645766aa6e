/*
 * Treats any height change as the keyboard: a drop calls onKeyboardShown and a rise calls
 * onKeyboardHidden, so a rotation or another resize is reported the same way.
 */
package com.lorlavik.oil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of an adjustResize screen. It shrinks when the soft keyboard opens and grows back
 * when it closes; the listener hears both. Its first sizing is not reported.
 */
public class ResizeLayout extends LinearLayout {

	private OnResizeListener listener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An oldh of 0 marks the first sizing; a change that keeps the height, such as a
		// width-only change, calls nothing.
		if (listener == null || oldh == 0) {
			return;
		}
		if (h < oldh) {
			listener.onKeyboardShown();
		} else if (h > oldh) {
			listener.onKeyboardHidden();
		}
	}

	public interface OnResizeListener {

		void onKeyboardShown();

		void onKeyboardHidden();

	}

}
