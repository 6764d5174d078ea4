/*
 * Switches the quick trade screen to the sell side: it clears the isBuy flag, highlights the sell
 * tab, resets the buy tab and refreshes the range text.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class SellTabClickListener2 implements View.OnClickListener {
	
	final QuickBuySaleActivity activity;
	
	SellTabClickListener2(QuickBuySaleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.isBuy = false;
    	activity.sellButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourceLookup.getDrawableId("build_tv_bg_shape_click")));
    	activity.buyButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourceLookup.getDrawableId("build_tv_bg")));
    	// Called last, once isBuy and both tab backgrounds already show the sell side.
    	activity.updateRangeText();
	}
}
