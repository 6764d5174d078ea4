package com.evnetra.htjy.android.activity.message;

import com.evnetra.htjy.android.service.xml.RankDataService;

import java.util.TimerTask;

/**
 * Fetches the sign-up count on the timer thread and shows it on the UI thread; the banner slides
 * in on the first count.
 */
class RefreshTimerTask extends TimerTask {

	final RankListActivity activity;

	RefreshTimerTask(RankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			final String count = new RankDataService(activity).selectUserCount().getCount();
			if (count == null) {
				return;
			}
			activity.handler.post(new Runnable() {
				public void run() {
					activity.countText.setText("当前报名总人数：" + count);
					if (!activity.hasRefreshed) {
						activity.hasRefreshed = true;
						activity.showCountText();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
