/*
 * Ties the comment input row on the detail page to the soft keyboard: the row is shown when the
 * layout reports the keyboard opening and hidden when it closes.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;

import com.lorlavik.oil.widget.ResizeLayout;

class KeyboardVisibilityListener implements ResizeLayout.OnResizeListener {
  final GasDetailActivity activity;

  KeyboardVisibilityListener(GasDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onKeyboardShown() {
    activity.commentEditWrap.setVisibility(View.VISIBLE);
  }

  @Override
  public void onKeyboardHidden() {
    activity.commentEditWrap.setVisibility(View.GONE);
  }
}
