/*
 * Runs one countdown tick on the UI thread: it lowers the verify screen's count and writes it into
 * the label, and when the count drops below 1 it stops the timer and makes the label a clickable
 * link.
 */
package com.evnetra.htjy.android.activity.trade;

import android.graphics.Color;

class CountdownUiUpdater implements Runnable {
	
	final CountdownTask2 task;
	
	CountdownUiUpdater(CountdownTask2 task){
		this.task = task;
	}
	
	@Override
	public void run() {
		// Example: with count at 1 this makes it 0, shows "(0秒)", and the check below then
		// replaces that text with the plain label.
		task.verify.count--;
		task.countdownText.setText("修改报名手机号("+task.verify.count+"秒)");
		if(task.verify.count < 1){
			task.countdownText.setText("修改报名手机号");
			task.verify.timer.cancel();
			task.verify.task.cancel();
			// Sets count back to 60 so the next countdown starts from the full value.
			task.verify.count = 60;
			task.countdownText.setClickable(true);
			task.countdownText.setTextColor(Color.rgb(255, 255, 255));
			task.countdownText.setOnClickListener(new ResendClickListener(this));
		}
	}
}
