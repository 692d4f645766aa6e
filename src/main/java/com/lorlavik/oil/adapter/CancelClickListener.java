/*
 * Cancel handler for the car-type confirmation dialog: it dismisses the dialog and leaves the
 * selection untouched.
 */
package com.lorlavik.oil.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
  final CarTypeClickListener parent;

  CancelClickListener(CarTypeClickListener parent) {
    this.parent = parent;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
