/*
 * When run, shows the swipe tip on the price screen unless the activity has been paused in the
 * meantime.
 */
package com.evnetra.htjy.android.activity.price;

class PriceIdleTimelineRunnable implements Runnable {
    final PriceActivity activity;

    PriceIdleTimelineRunnable(PriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.paused) {
            activity.showSwipeTip();
        }
    }
}
