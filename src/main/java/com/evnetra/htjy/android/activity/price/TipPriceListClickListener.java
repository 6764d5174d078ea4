/*
 * Any click on the overlay root closes the tip through onBackPressed without setting a result,
 * unlike the swipe path in TipTouchListener.
 */
package com.evnetra.htjy.android.activity.price;

import android.view.View;

class TipPriceListClickListener implements View.OnClickListener {
    final TipPriceListActivity activity;

    TipPriceListClickListener(TipPriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
