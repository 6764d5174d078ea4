/*
 * Broadcast receiver for BaseFragmentActivity. The LOGOUT, TIMEOUT and LOGOFF actions finish the
 * activity, and REQUEST_DIALOG toggles a progress dialog by dismissing it when it is showing and
 * otherwise creating a new one.
 */
package com.evnetra.htjy.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnetra.htjy.android.util.CommonUtils;

class BaseFragmentReceiver extends BroadcastReceiver {
	final BaseFragmentActivity activity;

	BaseFragmentReceiver(BaseFragmentActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("LOGOUT") || intent.getAction().equals("TIMEOUT") || intent.getAction().equals("LOGOFF")) {
			activity.finishActivity();
		} else if (intent.getAction().equals("REQUEST_DIALOG")) {
			// A second REQUEST_DIALOG closes the dialog that the first one opened, so senders must
			// send these in pairs.
			if ((activity.dialog != null) && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			} else {
				activity.dialog = CommonUtils.showProgressDialog(context, "");
			}
		}
	}
}
