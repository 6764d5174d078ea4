/*
 * Switches the price detail chart between timeline and k-line modes when either tab label is
 * clicked, setting the activity's mode flags to match and then refreshing the chart view.
 */
package com.evnetra.htjy.android.activity.price;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class ChartModeClickListener implements View.OnClickListener {
    final PriceDetailActivity activity;

    ChartModeClickListener(PriceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by resource name on each click; a view matching neither name
        // leaves every flag as it was but still reaches the refresh below.
        if (v.getId() == ResourceLookup.getViewId("tv_timeline")) {
            activity.isFenshi = true;
            activity.chartView.selectTab(false);
            activity.isKlineCached = false;
            activity.hasRamTimeLine = true;

        } else if (v.getId() == ResourceLookup.getViewId("tv_kline")) {
            activity.isFenshi = false;
            activity.chartView.selectTab(true);
            activity.isKlineCached = true;
            activity.hasRamTimeLine = false;
        }

        activity.chartView.refresh();
    }
}
