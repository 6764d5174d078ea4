/*
 * Keeps the price detail activity's mode flags and tab highlight in step with the chart pager:
 * page 0 is the timeline and page 1 the k-line. Each page loads its data only when that data is
 * not held yet. In landscape the pager is locked once scrolling comes to rest.
 */
package com.evnetra.htjy.android.activity.price;

import android.content.res.Configuration;
import android.support.v4.view.ViewPager;

class PriceDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final PriceDetailActivity activity;

    PriceDetailPageChangeListener(PriceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The flags match those set by ChartModeClickListener; positions other than 0 and 1 change
        // nothing.
        if (position == 0) {
            activity.isFenshi = true;
            activity.isKlineCached = false;
            activity.hasRamTimeLine = true;
            activity.chartView.updateTabBackground(false);

            // TimelineRefreshTask sets isTimeLine after a successful load, so returning to page 0
            // later does not request again.
            if (!activity.isTimeLine) {
                int category = activity.app.findCategory(activity.currentPrice.getPlatformNumber()).getSelectedNumber();
                activity.loadTimeLine(category);
            }
        } else if (position == 1) {
            activity.isFenshi = false;
            activity.isKlineCached = true;
            activity.hasRamTimeLine = false;
            activity.chartView.updateTabBackground(true);

            // KLineLoadTask sets hasKlineData on success.
            if (!activity.hasKlineData) {
                activity.loadCurrentKline();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE. In landscape the pager is locked at rest, and
        // nothing here unlocks it again.
        if (state == 0) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.chartView.getViewPager().setCanScroll(false);
            }
        }
    }
}
