/*
 * Click handler for the second drop-type tab and the mirror of BuyTabListener: it swaps the two
 * tab backgrounds, sets canDrop to false and shows the hold layout. It also resets the hold number
 * and commodity texts to placeholders. When a dropType is set, it labels the side 多 or 空 from
 * isBuy.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class SellTabListener implements View.OnClickListener {

    final DropActivityMarketPriceFragment fragment;
    SellTabListener( DropActivityMarketPriceFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dropTypeOddView.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg_shape_click"));
        fragment.dropTypeView.setBackgroundResource(ResourceLookup.getDrawableId("spinner_bg_gray"));
        fragment.canDrop=false;
        fragment.showHoldLayout();
        fragment.holdIdText.setText("选择单号");
        fragment.holdCommodityText.setText("--");
        if(fragment.dropType!=null){
            fragment.buySaleHoldView.setText(fragment.isBuy ? "多" : "空");
        }
    }
}
