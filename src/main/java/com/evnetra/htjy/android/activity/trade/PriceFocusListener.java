/*
 * On any focus change, gained or lost, recomputes both reference views, the loss price and the
 * profit price, using the long or short calculators as isLong selects.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class PriceFocusListener implements View.OnFocusChangeListener {

    final AppointPriceFragment owner;

    PriceFocusListener(AppointPriceFragment fragment) {
        this.owner = fragment;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        owner.lossPriceView.setText(owner.isLong
                ? owner.calcLossPriceForLong()
                : owner.calcLossPriceForShort());
        owner.profitPriceView.setText(
                owner.isLong ? owner.calcProfitPriceForLong() : owner.calcProfitPriceForShort());
    }

}
