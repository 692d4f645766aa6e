/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package com.lorlavik.oil.ui.gaslist;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

  final GasDetailActivity activity;
  DialogDismissListener(GasDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
