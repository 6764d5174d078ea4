package com.evnetra.htjy.android.activity.service;

import java.util.TimerTask;

/**
 * Ticks every second for 60 s on the "get code" button; then the phone field and the button are
 * enabled again.
 */
class CountdownTask extends TimerTask {
	final HtRegisterActivity activity;
	int seconds = 60;

	CountdownTask(HtRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				seconds--;
				activity.getCodeButton.setText(seconds + "秒后可重新获取");
				if (seconds < 1) {
					cancel();
					activity.getCodeButton.setText("获取验证码");
					activity.getCodeButton.setEnabled(true);
					activity.phoneEdit.setEnabled(true);
				}
			}
		});
	}
}
