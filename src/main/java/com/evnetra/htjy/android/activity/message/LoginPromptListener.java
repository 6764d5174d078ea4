package com.evnetra.htjy.android.activity.message;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnetra.htjy.android.activity.trade.Login;

/**
 * OK on the "please log in" prompt opens the trade login.
 */
class LoginPromptListener implements DialogInterface.OnClickListener {

	final RankListActivity activity;

	LoginPromptListener(RankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, Login.class));
	}
}
