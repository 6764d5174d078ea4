/*
 * Dialog button handler that opens the Login screen with the CHANGEPASSWORD action, started for a
 * result with request code 5 so the outcome comes back to AbstractMainTabActivity.
 */
package com.evnetra.htjy.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ChangePasswordClickListener implements 
			android.content.DialogInterface.OnClickListener {
	final AbstractMainTabActivity activity;

	ChangePasswordClickListener(
			AbstractMainTabActivity activity2) {
		activity = activity2;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// 开启登录页面
		Intent mIntent = new Intent(activity,
				com.evnetra.htjy.android.activity.trade.Login.class);
		mIntent.setAction("CHANGEPASSWORD");
		activity.startActivityForResult(mIntent, 5);
	}
}
