/*
 * Runs on a java.util.Timer thread, so it changes no views itself and instead posts a
 * CountdownUiUpdater to the verify activity's UI thread on each tick.
 */
package com.evnetra.htjy.android.activity.trade;

import android.widget.TextView;

import java.util.TimerTask;

class CountdownTask2 extends TimerTask {
	
	final ShuMessageVerify verify;
	final TextView countdownText;
	
	CountdownTask2(ShuMessageVerify verify,TextView countdownText){
		this.verify = verify;
		this.countdownText = countdownText;
	}
	
	@Override
	public void run() {
		// Views may only be touched on the main thread, so the tick work is handed to
		// runOnUiThread.
		verify.runOnUiThread(new CountdownUiUpdater(this));
	};
}
