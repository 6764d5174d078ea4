/*
 * Runs on the Timer thread and only posts a PriceRefreshRunnable to the activity's handler, so the
 * view work happens on the handler's thread.
 */
package com.evnetra.htjy.android.activity.price;

import java.util.TimerTask;

class PriceRefreshTimerTask extends TimerTask {

    final PriceActivity activity;

    PriceRefreshTimerTask(PriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new PriceRefreshRunnable(this));
    }
}
