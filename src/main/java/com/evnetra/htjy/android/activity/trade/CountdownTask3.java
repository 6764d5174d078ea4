/*
 * Runs on the Timer thread at each tick and hands the countdown update to the UI thread of the
 * VerifyPhone activity.
 */
package com.evnetra.htjy.android.activity.trade;

import java.util.TimerTask;

class CountdownTask3 extends TimerTask
{

	final VerifyPhoneSendCodeListener listener;

	CountdownTask3(VerifyPhoneSendCodeListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.phone.runOnUiThread(new CountdownUpdateRunnable(this));
	}

}
