/*
 * Keeps the alphabet strip in step with the brand list. On each scroll it finds the letter whose
 * group holds the first visible row, then moves the highlight colours from the previous row to
 * that one and records it in currentLetterIndex.
 */
package com.lorlavik.oil.ui.setting;

import android.widget.AbsListView;
import android.widget.TextView;

class BrandListScrollListener implements AbsListView.OnScrollListener {
    final BrandListActivity activity;

    BrandListScrollListener(BrandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is highlighted while brands is empty, before the brands have been grouped.
        if (activity.brands.isEmpty()) {
            return;
        }
        int letterIndex = 0;
        // Picks the first i whose range from letterPositions[i] up to letterPositions[i+1]
        // contains firstVisibleItem; the last letter takes every row from its start on. Empty
        // letters have equal bounds and are never picked. For example, with A=1 and B=3, first
        // visible row 2 selects A. If nothing matches, index 0 ("#") stays.
        for (int i = 0; i < activity.letterPositions.length; i++) {
            // 当前字母的位置不大于当前可见位置
            if (firstVisibleItem >= activity.letterPositions[i]) {
                if (i + 1 < activity.letterPositions.length) {
                    // 下一个字母的位置大于当前可见位置
                    if (firstVisibleItem < activity.letterPositions[i + 1]) {
                        letterIndex = i;
                        break;
                    }
                } else {
                    letterIndex = i;
                    break;
                }
            }
        }
        activity.letterLayout.getChildAt(activity.currentLetterIndex).setBackgroundColor(activity.letterNormalBackground);
        ((TextView) activity.letterLayout.getChildAt(activity.currentLetterIndex)).setTextColor(activity.letterNormalText);
        activity.currentLetterIndex = letterIndex;
        activity.letterLayout.getChildAt(letterIndex).setBackgroundColor(activity.letterHighlightBackground);
        ((TextView) activity.letterLayout.getChildAt(letterIndex)).setTextColor(activity.letterHighlightText);
    }
}
