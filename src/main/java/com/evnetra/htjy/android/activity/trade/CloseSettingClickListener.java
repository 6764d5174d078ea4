/*
 * Closes the settings screen when its close control is clicked, by finishing the activity passed
 * to the constructor.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class CloseSettingClickListener implements View.OnClickListener {
	
	final Setting setting;
	
	CloseSettingClickListener(Setting setting){
		this.setting = setting;
	}
	
	@Override
	public void onClick(View v) {
		setting.finish();
	}
}
