/*
 * Passes the reason chosen in the report error dialog on to the detail activity's reportError.
 */
package com.lorlavik.oil.ui.gaslist;

class SubmitListener implements ReportErrorDialog.OnReportListener {
  final GasDetailActivity activity;

  SubmitListener(GasDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReportSelected(String reason) {
    activity.reportError(reason);
  }
}
