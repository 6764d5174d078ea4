/*
 * Reloads the timeline from scratch: replaces the current platform's stored timelines with an
 * empty map, clears the chart, then requests the timeline for the category's selected commodity.
 */
package com.evnetra.htjy.android.activity.price;

import android.util.SparseArray;

import com.evnetra.htjy.android.entity.TimeLineEntity;

class PriceDetailRefreshRunnable implements Runnable {
    final PriceDetailActivity activity;

    PriceDetailRefreshRunnable(PriceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.app.findCategory(activity.currentPrice.getPlatformNumber()).setTimeLines(new SparseArray<TimeLineEntity>());
        activity.chartView.clearData();
        activity.loadTimeLine(activity.app.findCategory(activity.currentPrice.getPlatformNumber()).getSelectedNumber());
    }
}
