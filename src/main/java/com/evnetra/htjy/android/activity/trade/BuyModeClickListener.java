/*
 * Switches the market-price form to a long order when its buy tab is clicked. The two tabs swap
 * background and text colours, isBuyDirection turns true, and updatePrice moves the order price
 * and margin to the buy quote. A click while already long does nothing.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class BuyModeClickListener implements View.OnClickListener {
    final BuildMarketPriceFragment fragment;

    public BuyModeClickListener(BuildMarketPriceFragment af){
        this.fragment = af;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isBuyDirection) {
            fragment.buyTab
                    .setBackgroundResource(ResourceLookup
                            .getDrawableId("build_tv_bg_shape_click"));
            fragment.sellTab
                    .setBackgroundResource(ResourceLookup
                            .getDrawableId("build_tv_bg_shape"));

            fragment.sellTab.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("unclickable_little_light")));
            fragment.buyTab.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("white")));
            fragment.isBuyDirection = true;
            fragment.updatePrice();
        }
    }
}
