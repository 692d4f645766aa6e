/*
 * Maps a touch or drag on the letter index column to a letter row, shows that letter as a hint,
 * scrolls the brand list to where it starts, and moves the highlight from the old row to the new
 * one. The row height is worked out on the first touch and kept on the activity. The activity's
 * letters, letterPositions and index children must share the same row indices.
 */
package com.lorlavik.oil.ui.setting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlavik.oil.R;

class BrandLetterTouchListener implements View.OnTouchListener {

	private final BrandListActivity activity;

	BrandLetterTouchListener(BrandListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// height of one row of the letter index, which has 27 rows
		if (0f == activity.letterRowHeight) {
			// Worked out on the first touch, once the column has been measured, and reused after
			// that.
			activity.letterRowHeight = activity.letterLayout.getMeasuredHeight() / 27f;
		}

		switch (v.getId()) {
		case R.id.letterLin:
			// Example: a 540 px index gives 20 px rows. y=35 gives 1.75, which becomes row 1. y=25
			// gives 1.25, which becomes row 1 too.
			int position = (int) (event.getY() / activity.letterRowHeight);
			// Touches above the column or below its last letter are ignored and the current
			// highlight stays.
			if (-1 < position) {
				if (position < activity.letters.length) {
					activity.letterDisplay.setText(String.valueOf(activity.letters[position]));
					activity.showLetterHint();
					activity.brandListView.setSelection(activity.letterPositions[position]);
					// The old row is reset before currentLetterIndex is overwritten; the other
					// order would lose the row to clear.
					activity.letterLayout.getChildAt(activity.currentLetterIndex).setBackgroundColor(activity.letterNormalBackground);
					((TextView) activity.letterLayout.getChildAt(activity.currentLetterIndex)).setTextColor(activity.letterNormalText);
					activity.currentLetterIndex = position;
					activity.letterLayout.getChildAt(position).setBackgroundColor(activity.letterHighlightBackground);
					((TextView) activity.letterLayout.getChildAt(position))
							.setTextColor(activity.letterHighlightText);
				}
			}

			break;
		}

		// Consuming every event keeps move events coming, so dragging along the column keeps
		// changing the selection.
		return true;
	}

}
