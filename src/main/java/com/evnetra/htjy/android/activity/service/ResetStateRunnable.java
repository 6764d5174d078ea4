/*
 * Clears the activity's exitRunnable and resets backPressCount to 0, so the next back press counts
 * as the first one again.
 */
package com.evnetra.htjy.android.activity.service;

class ResetStateRunnable implements Runnable {
    final AbstractServiceActivity activity;

    ResetStateRunnable(AbstractServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.exitRunnable = null;
        this.activity.backPressCount = 0;
    }
}
