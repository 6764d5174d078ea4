/*
 * Handles broadcasts that control the auto-refresh service: they stop it, restart its refresh
 * timer with a new period, or restart its countdown.
 */
package com.evnetra.htjy.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

class RefreshReceiver extends BroadcastReceiver {
    RefreshReceiver(AutoRefreshService service) {
        this.service = service;
    }

    final AutoRefreshService service;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("stopautorefresh")) {
            service.stopSelf();
        }

        if (action.equals("settime2")) {
            service.refreshTask.cancel();
            service.refreshTimer.cancel();
            // A cancelled Timer or TimerTask cannot be scheduled again, so both are recreated.
            // With time2 = 3000 the first refresh comes after 500 ms and then every 3000 ms.
            service.refreshTask = new RefreshTimerTask(this);
            service.refreshTimer = new Timer();
            int time = Integer.valueOf(intent.getIntExtra("time2",1000));
            service.refreshTimer.schedule(service.refreshTask, 500, time);
        }
        if (action.equals("USERTOUCH")) {
            service.restartCountdown();
        }
        if (action.equals("SETOUTTIME")) {
            service.loadOutTime();
            service.restartCountdown();
        }
    }
}
