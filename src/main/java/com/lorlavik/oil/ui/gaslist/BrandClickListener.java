/*
 * Toggles the brand filter items held in FilterPanel.brandViews, where index 0 is the catch-all
 * entry. The catch-all and the specific brands exclude each other, and the last selected item
 * cannot be deselected.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;

class BrandClickListener implements View.OnClickListener {
  final FilterPanel panel;

  BrandClickListener(FilterPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    // The tag is the list index that FilterPanel.bindVendor set. Example: with only entry 0
    // selected, tapping entry 2 clears 0 and selects 2.
    int tag = (Integer) v.getTag();
    View view = panel.brandViews.get(tag);
    if (view.isSelected()) {
      int count = 0;
      for (int i = 0; i < panel.brandViews.size(); i++) {
        if (panel.brandViews.get(i).isSelected()) {
          count++;
        }
      }
      if (count == 1) {
        return;
      }
      view.setSelected(false);
    } else {
      if (tag == 0) {
        for (int i = 1; i < panel.brandViews.size(); i++) {
          panel.brandViews.get(i).setSelected(false);
        }
      } else {
        panel.brandViews.get(0).setSelected(false);
      }
      view.setSelected(true);
    }
  }
}
