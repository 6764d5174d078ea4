/*
 * Forces the price detail activity into portrait on click, the counterpart of the landscape switch
 * made by the rotation button in PriceDetailClickListener.
 */
package com.evnetra.htjy.android.activity.price;

import android.content.pm.ActivityInfo;
import android.view.View;

class PortraitClickListener implements View.OnClickListener {
    final PriceDetailActivity activity;

    PortraitClickListener(PriceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
