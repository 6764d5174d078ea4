/*
 * Mirrors the list's lock state into the activity's canRefreshListView flag: scroll, fling and
 * touch locks turn list refresh off. This class turns it back on only in onScrollUnlock and
 * onFlingUnlock.
 */
package com.evnetra.htjy.android.activity.price;

import com.evnetra.htjy.android.widget.ScrollLockListener;

class PriceSwipeListener implements ScrollLockListener {
    final PriceActivity activity;

    PriceSwipeListener(PriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollLock() {
        activity.canRefreshListView = false;
    }

    @Override
    public void onScrollUnlock() {
        activity.canRefreshListView = true;
    }

    @Override
    public void onFlingLock() {
        activity.canRefreshListView = false;
    }

    @Override
    public void onFlingUnlock() {
        activity.canRefreshListView = true;
    }

    @Override
    public void onTouchLock() {
        activity.canRefreshListView = false;
    }
}
