/*
 * Handles the button shown on the last guide page. It reaches ShuGuideActivity through the
 * ShuGuidePageChangeListener it was created with, launches ShuMainTabActivity and finishes the
 * guide.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.view.View;

class ShuGuideButtonClickListener implements View.OnClickListener {

	final ShuGuidePageChangeListener guidePageListener;
	
	ShuGuideButtonClickListener(ShuGuidePageChangeListener guidePageListener) {
		this.guidePageListener = guidePageListener;
	}
	
	public void onClick(View v) {
		guidePageListener.activity.startActivity(new Intent(guidePageListener.activity.context,
				ShuMainTabActivity.class));
		guidePageListener.activity.finish();
	}
}
