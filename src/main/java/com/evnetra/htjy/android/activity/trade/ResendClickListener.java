/*
 * Handles a click on the resend label after a countdown ends by finishing the verify activity,
 * reached through the updater's task.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
	
	final CountdownUiUpdater updater;
	
	ResendClickListener(CountdownUiUpdater updater){
		this.updater = updater;
	}
	
	@Override
	public void onClick(View v) {
		updater.task.verify.finish();
	}
}
