/*
 * Runs one tick of the SMS-code countdown on the verify screen. It decrements the seconds,
 * relabels the button, and restores the button once the count runs out.
 */
package com.evnetra.htjy.android.activity.trade;

import com.evnetra.htjy.android.ResourceLookup;

class CountdownRunnable implements Runnable {
	
	final CountdownTask countdownTask;
	
	CountdownRunnable(CountdownTask countdownTask) {
		this.countdownTask = countdownTask;
	}
	
	@Override
	public void run() {
		// countdownTask.owner.owner reaches the screen that GetCodeClickListener scheduled the
		// task for. Its button and counter are views and state, so this must run on the thread
		// that owns the button.
		countdownTask.owner.owner.countdownSeconds--;
		countdownTask.owner.owner.getCodeButton.setText(
				countdownTask.owner.owner.countdownSeconds + "秒后可重新获取");
		// With 1 second left the decrement gives 0, which is below 1. The timer stops, the counter
		// goes back to 60, and the "0 seconds" label is at once replaced by the get-code text.
		if (countdownTask.owner.owner.countdownSeconds < 1) {
			countdownTask.owner.owner.timer.cancel();
			countdownTask.owner.owner.countdownTask.cancel();
			countdownTask.owner.owner.countdownSeconds = 60;
			countdownTask.owner.owner.getCodeButton.setClickable(true);
			countdownTask.owner.owner.getCodeButton.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg_shape_click"));
			countdownTask.owner.owner.getCodeButton.setText("获取验证码");
		}
	}
}
