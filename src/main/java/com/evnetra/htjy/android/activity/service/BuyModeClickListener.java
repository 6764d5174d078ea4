package com.evnetra.htjy.android.activity.service;

import android.view.View;

/**
 * Switches the calculator to buy; does nothing when already on buy.
 */
class BuyModeClickListener implements View.OnClickListener {
    final AnalogCalActivity activity;

    BuyModeClickListener(AnalogCalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.restoreButtonStyle();
    }
}
