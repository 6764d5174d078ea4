/*
 * When run, drops the activity's reference to the pending reset runnable and sets the back press
 * count back to zero.
 */
package com.evnetra.htjy.android.activity.price;

class PriceResetRunnable implements Runnable {
    final PriceActivity activity;

    PriceResetRunnable(PriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetRunnable = null;
        activity.backPressCount = 0;//恢复空闲时间
    }
}
