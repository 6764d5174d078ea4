/*
 * Advances the heartbeat client's calendar by one second on each run and stores the formatted time
 * as both its time token and the application's order number, so a local clock keeps running
 * between server syncs.
 */
package com.evnetra.htjy.android.account;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.Calendar;
import java.util.TimerTask;

/*
 * 功能：服务器时间同步处理
 */
class ClockTask extends TimerTask {
	final HeartBeatClient owner;
	// 同步服务器时钟
	
	ClockTask(HeartBeatClient heartBeatClient) {
		this.owner = heartBeatClient;
	}

	@Override
	public void run() {
		int sec = Calendar.SECOND;
		int sum = 1;
		owner.calendar.add(sec, sum);
		owner.timeToken = CommonUtils.formatDateTime(String.valueOf(owner.calendar.getTimeInMillis()));
		owner.app.setOrderNo(owner.timeToken);
	}
	
}
