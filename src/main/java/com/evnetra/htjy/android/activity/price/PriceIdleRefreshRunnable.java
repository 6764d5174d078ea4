/*
 * When run, shows the long-click tip on the price screen unless the activity has been paused in
 * the meantime.
 */
package com.evnetra.htjy.android.activity.price;

class PriceIdleRefreshRunnable implements Runnable {
    final PriceActivity activity;

    PriceIdleRefreshRunnable(PriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.paused) {
            activity.showLongClickTip();
        }
    }
}
