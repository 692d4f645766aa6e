/*
 * Flips the selected state of a report dialog type tag, finding it by the index stored as the
 * view's tag when the dialog was built.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;

class ToggleTagClickListener implements View.OnClickListener {

    final ReportErrorDialog dialog;

    ToggleTagClickListener(ReportErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int index = (Integer)view.getTag();
        ((View)dialog.typeTags.get(index)).setSelected(!((View)dialog.typeTags.get(index)).isSelected());
    }

}
