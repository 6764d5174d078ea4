/*
 * A Runnable that PriceDetailPanel.onRangeSelected posts to its handler; it writes the times of
 * the first and last K-line points in the range into the start and end labels.
 */
package com.evnetra.htjy.android.view;

import com.evnetra.htjy.android.entity.KLinePoint;
import com.evnetra.htjy.android.util.DateUtils;

class StartEndTimeUpdater implements Runnable {
    final PriceDetailPanel detailView;

    final KLinePoint startEntity;

    final KLinePoint endEntity;

    StartEndTimeUpdater(PriceDetailPanel detailPanel, KLinePoint kLinePointStart, KLinePoint kLinePointEnd) {
        detailView = detailPanel;
        startEntity = kLinePointStart;
        endEntity = kLinePointEnd;
    }

    @Override
    public void run() {
        // Both points must be non-null, and bindViews must already have set both labels.
        this.detailView.startTimeText.setText(DateUtils.formatDateTime(this.startEntity.getTime()));
        this.detailView.endTimeText.setText(DateUtils.formatDateTime(this.endEntity.getTime()));
    }
}
