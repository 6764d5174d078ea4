package com.evnetra.htjy.android.view;

/**
 * Callback interface for chart touch events.
 */
public interface ChartTouchCallback {
    void onTouchStart();
    void onTouchEnd();
}
