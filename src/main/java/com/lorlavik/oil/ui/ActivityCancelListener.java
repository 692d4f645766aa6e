/*
 * Loading-dialog cancel listener that calls ApiClient.initClient with the owning activity's
 * currentActivity when the dialog is cancelled.
 */
package com.lorlavik.oil.ui;

import android.content.DialogInterface;

import com.lorlavik.oil.exception.ApiClient;

class ActivityCancelListener implements DialogInterface.OnCancelListener {

	final BaseActivity activity;

	ActivityCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		ApiClient.initClient(activity.currentActivity);
	}

}
