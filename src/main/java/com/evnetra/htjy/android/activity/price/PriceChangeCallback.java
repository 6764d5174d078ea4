/*
 * On each price change the price screen first recalculates its grid height and then refreshes its
 * price list view.
 */
package com.evnetra.htjy.android.activity.price;

import com.evnetra.htjy.android.adapter2.DataChangeListener;

class PriceChangeCallback implements DataChangeListener {
    final PriceActivity activity;

    PriceChangeCallback(PriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPriceChanged() {
        activity.updateGridViewHeight();
        activity.refreshPriceListView();
    }
}
