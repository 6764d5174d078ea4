/*
 * Keeps a row of page-indicator dots in step with the guide ViewPager of SheQuGuideActivity. On
 * each page selection it first resets every dot through the activity, then paints only the dot for
 * the new page with the white circle drawable. The activity's dot1 to dot6 fields are shared
 * state, so they must be bound before the pager fires selection events. Scroll callbacks are
 * ignored.
 */
package com.evnetra.htjy.android.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.evnetra.htjy.android.ResourceLookup;

class SheQuGuidePageChangeListener implements OnPageChangeListener {

    final SheQuGuideActivity activity;

    SheQuGuidePageChangeListener(SheQuGuideActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int position) {
    }

    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {
        activity.resetDots();
        // Page index maps to the dot one higher: page 0 lights dot1 and page 5 lights dot6. Any
        // index above 5 leaves every dot in its reset state.
        switch (position) {
            case 0:

                activity.dot1.setImageResource(ResourceLookup
                        .getDrawableId("price_shape_circle_dot_white"));
                break;
            case 1:
                activity.dot2.setImageResource(ResourceLookup
                        .getDrawableId("price_shape_circle_dot_white"));
                break;
            case 2:
                activity.dot3.setImageResource(ResourceLookup
                        .getDrawableId("price_shape_circle_dot_white"));
                break;
            case 3:
                activity.dot4.setImageResource(ResourceLookup
                        .getDrawableId("price_shape_circle_dot_white"));
                break;
            case 4:
                activity.dot5.setImageResource(ResourceLookup
                        .getDrawableId("price_shape_circle_dot_white"));
                break;
            case 5:
                activity.dot6.setImageResource(ResourceLookup
                        .getDrawableId("price_shape_circle_dot_white"));
                break;
        }
    }

}
