package com.evnetra.htjy.android.view;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.evnetra.htjy.android.entity.KLinePoint;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Calculates price change statistics for K-line points.
 */
public class PriceChangeCalculator {

    /**
     * Calculate price changes for a list of K-line points.
     * Updates color indicators and change percentage for each point.
     *
     * @param points The list of K-line points to process
     * @param startIndex Starting index; 0 or less only resets the first point
     */
    public static void calculateChanges(List<KLinePoint> points, int startIndex) {
        // An empty list throws here. Every other point keeps its flags, because nothing after the
        // first point is touched on this path.
        if (startIndex <= 0) {
            KLinePoint first = points.get(0);
            first.setChangeFlag(0);
            first.setChangePercent("0.00%");
            first.setOpenFlag(0);
            first.setHighFlag(0);
            first.setLowFlag(0);
            return;
        }

        // "0.00" always gives two decimals. A negative value keeps its own minus sign, so only
        // rises need an explicit "+" below.
        DecimalFormat df = new DecimalFormat("0.00");
        int size = points.size();

        for (int i = startIndex; i < size; i++) {
            KLinePoint current = points.get(i);
            double currentPrice = current.getClose();
            // Each point is compared with the close of the point just before it, so startIndex
            // must be at least 1. Points before startIndex are left as they were.
            double previousPrice = points.get(i - 1).getClose();
            double priceDiff = currentPrice - previousPrice;

            // Color indicator relative to previous close
            if (priceDiff < 0) {
                current.setChangeFlag(-1); // Down
            } else if (priceDiff > 0) {
                current.setChangeFlag(1); // Up
            } else {
                current.setChangeFlag(0); // Neutral
            }

            // Change percentage
            double changePercent = priceDiff / previousPrice * 100;
            // Example: a previous close of 100 and a close of 102.5 give 2.5 / 100 * 100 = 2.5,
            // shown as "+2.50%". A close of 98 gives "-2.00%". A previous close of 0 gives a
            // non-finite percentage.
            String formatted = df.format(changePercent);
            if (priceDiff < 0) {
                current.setChangePercent(formatted + "%");
            } else if (priceDiff > 0) {
                current.setChangePercent("+" + formatted + "%");
            } else {
                current.setChangePercent(formatted + "%");
            }

            // Open price color
            double openDiff = current.getOpen() - previousPrice;
            // Open, high and low are all flagged against the previous close, not against this
            // point's own open.
            if (openDiff < 0) {
                current.setOpenFlag(-1);
            } else if (openDiff > 0) {
                current.setOpenFlag(1);
            } else {
                current.setOpenFlag(0);
            }

            // High price color
            double highDiff = current.getHigh() - previousPrice;
            if (highDiff < 0) {
                current.setHighFlag(-1);
            } else if (highDiff > 0) {
                current.setHighFlag(1);
            } else {
                current.setHighFlag(0);
            }

            // Low price color
            double lowDiff = current.getLow() - previousPrice;
            if (lowDiff < 0) {
                current.setLowFlag(-1);
            } else if (lowDiff > 0) {
                current.setLowFlag(1);
            } else {
                current.setLowFlag(0);
            }
        }
    }

    /**
     * Calculate price changes starting at index 1.
     * All points except the first are processed.
     */
    public static void calculateChangesFromFirst(List<KLinePoint> points) {
        calculateChanges(points, 1);
    }

    /**
     * Calculate the spacing between two touch points.
     * Used for pinch-to-zoom gesture detection.
     */
    public static float getTouchSpacing(MotionEvent event) {
        // The event must carry at least two pointers. Index 1 throws when only one finger is down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Euclidean distance in pixels. For example, pointers at (0,0) and (3,4) give 5.
        return FloatMath.sqrt(x * x + y * y);
    }
}
