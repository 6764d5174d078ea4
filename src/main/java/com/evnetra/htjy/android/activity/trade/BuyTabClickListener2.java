/*
 * Switches the quick trade screen to the buy side: it sets the activity's isBuy flag, highlights
 * the buy tab, resets the sell tab and refreshes the range text.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class BuyTabClickListener2 implements View.OnClickListener {
	
	final QuickBuySaleActivity activity;
	
	BuyTabClickListener2(QuickBuySaleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.isBuy = true;
    	activity.buyButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourceLookup.getDrawableId("build_tv_bg_shape_click")));
    	activity.sellButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourceLookup.getDrawableId("build_tv_bg")));
    	// Called last, once isBuy and both tab backgrounds already show the buy side.
    	activity.updateRangeText();
	}
}
