/*
 * Performs one countdown tick on the UI thread: it decrements VerifyPhone.countdownSeconds and
 * shows the remaining seconds on the code button. At zero it stops the timer, restores 60 and
 * re-enables the button.
 */
package com.evnetra.htjy.android.activity.trade;

import com.evnetra.htjy.android.ResourceLookup;

class CountdownUpdateRunnable implements Runnable
{

	final CountdownTask3 task;

	CountdownUpdateRunnable(CountdownTask3 task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.listener.phone.countdownSeconds--;
		task.listener.phone.getCodeButton.setText(task.listener.phone.countdownSeconds + "秒后可重新获取");
		// Starting from 60, the sixtieth tick brings the count to 0 and triggers the reset.
		if (task.listener.phone.countdownSeconds < 1)
		{
			task.listener.phone.timer.cancel();
			task.listener.phone.countdownTask.cancel();
			task.listener.phone.countdownSeconds = 60;
			task.listener.phone.getCodeButton.setClickable(true);
			task.listener.phone.getCodeButton.setBackgroundResource(ResourceLookup
					.getDrawableId("build_tv_bg_shape_click"));
			task.listener.phone.getCodeButton.setText("获取验证码");
		}
	}

}
