package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;

/**
 * Asks the app to log off: the main tab logs out and the trade screens close on "LOGOFF".
 */
class LogoffClickListener implements View.OnClickListener {
	final More more;

	LogoffClickListener(More more) {
		this.more = more;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("LOGOFF");
		intent.setPackage(more.getPackageName());
		more.sendBroadcast(intent);
	}
}
