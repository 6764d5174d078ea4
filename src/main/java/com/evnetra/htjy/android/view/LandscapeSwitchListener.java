/*
 * Tapping a rotation hint hides the hints, saves the rotate-hint-seen flag and forces the hosting
 * Activity into landscape, so the view's context must be an Activity.
 */
package com.evnetra.htjy.android.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

class LandscapeSwitchListener implements View.OnClickListener{

	final PriceDetailView priceDetailView;
	
	LandscapeSwitchListener(PriceDetailView priceDetailView){
		this.priceDetailView = priceDetailView;
	}
	
	@Override
	public void onClick(View v) {
		priceDetailView.hideTips();
		priceDetailView.markRotateTipShown();
		((Activity)priceDetailView.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

}
