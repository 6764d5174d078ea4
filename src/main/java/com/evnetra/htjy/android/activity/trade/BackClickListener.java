/*
 * Handles a click on a back control by triggering the host activity's normal back handling, so the
 * button behaves like the system back key.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final Activity activity;
	
	BackClickListener(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Routes through onBackPressed rather than finish so any back-key override in the activity
		// also runs for this button.
		activity.onBackPressed();
	}
}
