/*
 * Closes the StuffInfoDe detail screen when its close control is tapped, by finishing the activity
 * passed to the constructor.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class CloseStuffInfoDeClickListener implements View.OnClickListener {
	
	final StuffInfoDe detail;
	
	CloseStuffInfoDeClickListener(StuffInfoDe detail){
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		detail.finish();
	}
}
