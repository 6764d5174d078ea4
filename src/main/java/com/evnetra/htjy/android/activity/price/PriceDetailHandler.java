/*
 * Forwards messages to the price detail activity through a weak reference, so a queued message
 * does not keep the activity reachable. Once the activity has been collected, messages are
 * dropped.
 */
package com.evnetra.htjy.android.activity.price;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PriceDetailHandler extends Handler {
    private final WeakReference<PriceDetailActivity> activityRef;

    public PriceDetailHandler(PriceDetailActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PriceDetailActivity activity = activityRef.get();
        if (activity != null) {
            activity.handleMessage(msg);
        }
    }
}
