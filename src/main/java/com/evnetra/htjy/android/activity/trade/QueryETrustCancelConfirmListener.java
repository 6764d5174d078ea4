/*
 * Reloads the detail reached through the cancel listener. The which argument is ignored, so any
 * dialog button wired to this listener reloads.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.DialogInterface;

class QueryETrustCancelConfirmListener implements DialogInterface.OnClickListener {
	final QueryETrustCancelListener listener;

	QueryETrustCancelConfirmListener(QueryETrustCancelListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		listener.detail.loadDetail();
	}
}
