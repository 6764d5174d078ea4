/*
 * Closes the StuffInfo screen when its close control is tapped, by finishing the activity passed
 * to the constructor.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class CloseStuffInfoClickListener implements View.OnClickListener {
	
	final StuffInfo stuffInfo;
	
	CloseStuffInfoClickListener(StuffInfo stuffInfo){
		this.stuffInfo = stuffInfo;
	}
	
	@Override
	public void onClick(View v) {
		stuffInfo.finish();
	}
}
