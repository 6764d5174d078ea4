/*
 * Timer tick that takes one second off the owning AutoRefreshService's countdown. Once the count
 * falls below 1, it stops the countdown and broadcasts TIMEOUT to this app's own package only.
 */
package com.evnetra.htjy.android.service;

import android.content.Intent;

import java.util.TimerTask;

/**
 * 
 * 倒计时任务类
 * 
 * 
 */
class CountdownTask extends TimerTask {
    final AutoRefreshService service;

    CountdownTask(AutoRefreshService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.remainingSeconds--;

        // For example, a remaining value of 1 becomes 0 on this tick and fires the timeout.
        if (service.remainingSeconds < 1) {
            service.countdownTimer.cancel();
            service.countdownTask.cancel();
            Intent intent = new Intent();
            intent.setAction("TIMEOUT");
            intent.setPackage(service.getPackageName());
            service.sendBroadcast(intent);
        }
    }
}
