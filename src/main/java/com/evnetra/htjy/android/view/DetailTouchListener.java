/*
 * Forwards each touch on the price detail pager to the chart on the visible page. Page 0 goes to
 * the timeline crosshair. Page 1 goes to the K-line crosshair while it is active, and otherwise to
 * the K-line view.
 */
package com.evnetra.htjy.android.view;

import android.view.MotionEvent;
import android.view.View;

class DetailTouchListener implements View.OnTouchListener {
    final PriceDetailPanel detailView;

    DetailTouchListener(PriceDetailPanel detailPanel) {
        detailView = detailPanel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (this.detailView.viewPager.getCurrentItem() == 0) {
            this.detailView.timeLineCrossLineView.onTouchEvent(event);
        } else if (this.detailView.viewPager.getCurrentItem() == 1) {
            if (this.detailView.klineCrossLineView.isCrossLineActive()) {
                this.detailView.klineCrossLineView.onTouchEvent(event);
            } else {
                this.detailView.klineView.onTouchEvent(event);
            }
        }
        // Returns true for every touch, whichever page is showing, so the event is always consumed
        // here.
        return true;
    }
}
