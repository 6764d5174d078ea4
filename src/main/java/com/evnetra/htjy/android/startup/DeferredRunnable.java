/*
 * Calls the owning startup activity's enterApp when run, so that call can be handed around as a
 * Runnable.
 */
package com.evnetra.htjy.android.startup;

class DeferredRunnable implements Runnable {
    final BaseStartupActivity owner;

    DeferredRunnable(BaseStartupActivity baseStartupActivity) {
        owner = baseStartupActivity;
    }

    public void run() {
        owner.enterApp();
    }
}
