/*
 * Click handler for the first drop-type tab: it highlights dropTypeView, greys dropTypeOddView,
 * sets the fragment's canDrop flag to true and shows the commodity layout.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class BuyTabListener implements View.OnClickListener {

    final DropActivityMarketPriceFragment fragment;

    BuyTabListener(DropActivityMarketPriceFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dropTypeView.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg_shape_click"));
        fragment.dropTypeOddView.setBackgroundResource(ResourceLookup.getDrawableId("spinner_bg_gray"));
        // SellTabListener sets this back to false.
        fragment.canDrop=true;
        fragment.showCommodityLayout();

    }
}
