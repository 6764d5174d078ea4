package com.evnetra.htjy.android.activity.service;

import android.content.DialogInterface;

import com.evnetra.htjy.android.db.AccountDao;

/**
 * Logs out of the 慧通号: drops it and unlinks the trade accounts, then closes the screen.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final HtAdminActivity activity;

	LogoutConfirmListener(HtAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AccountDao dao = new AccountDao(activity.context);
		dao.clearHtAccounts();
		dao.unbindAllTradeAccounts();
		activity.finish();
	}
}
