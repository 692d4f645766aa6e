/*
 * Toggles the oil-grade filter items in FilterPanel.oilViews by the same rules as the brand items.
 * Index 0 is the catch-all: selecting it clears the rest, and selecting any other item clears it.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;

class OilClickListener implements View.OnClickListener {
  final FilterPanel panel;

  OilClickListener(FilterPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    int tag = (Integer) v.getTag();
    View view = panel.oilViews.get(tag);
    if (view.isSelected()) {
      int count = 0;
      for (int i = 0; i < panel.oilViews.size(); i++) {
        if (panel.oilViews.get(i).isSelected()) {
          count++;
        }
      }
      // Example: with only grade 1 selected, tapping it again returns here and it stays selected.
      if (count == 1) {
        return;
      }
      view.setSelected(false);
    } else {
      if (tag == 0) {
        for (int i = 1; i < panel.oilViews.size(); i++) {
          panel.oilViews.get(i).setSelected(false);
        }
      } else {
        panel.oilViews.get(0).setSelected(false);
      }
      view.setSelected(true);
    }
  }
}
