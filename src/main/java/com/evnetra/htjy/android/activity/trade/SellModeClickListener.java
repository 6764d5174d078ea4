/*
 * Switches the market-price form to a short order when its sell tab is clicked. The tabs swap
 * styles, isBuyDirection turns false, and updatePrice moves the order price and margin to the sell
 * quote. A click while already short does nothing.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class SellModeClickListener implements View.OnClickListener {
    final BuildMarketPriceFragment fragment;

    public SellModeClickListener(BuildMarketPriceFragment af){
        this.fragment = af;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isBuyDirection) {
            fragment.buyTab
                    .setBackgroundResource(ResourceLookup
                            .getDrawableId("build_tv_bg_shape"));
            fragment.sellTab.setBackgroundResource(ResourceLookup
                    .getDrawableId("build_tv_bg_shape_click"));
            fragment.buyTab.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("unclickable_little_light")));
            fragment.sellTab.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("white")));

            fragment.isBuyDirection = false;
            fragment.updatePrice();
        }
    }
}
