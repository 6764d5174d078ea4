/*
 * Sell toggle of the calculator: swaps the backgrounds and text colours of the buy and sell
 * labels, looked up by resource name, and clears isBuyMode.
 */
package com.evnetra.htjy.android.activity.service;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * Switches the calculator to sell; does nothing when already on sell.
 */
class SellModeClickListener implements View.OnClickListener {
    final AnalogCalActivity activity;

    SellModeClickListener(AnalogCalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isBuyMode is false after the first tap, so later taps on sell leave the styles as they
        // are.
        if (activity.isBuyMode) {
            activity.sellText.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg_shape_click"));
            activity.buyText.setBackgroundResource(ResourceLookup.getDrawableId("analog_kong_bg"));
            activity.buyText.setTextColor(activity.getResources().getColor(ResourceLookup.getColorId("unclickable_little_light")));
            activity.sellText.setTextColor(activity.getResources().getColor(ResourceLookup.getColorId("white")));
            activity.isBuyMode = false;
        }
    }
}
