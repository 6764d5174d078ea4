package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * Makes the on-screen back control act like the system back key.
 */
class BackClickListener implements View.OnClickListener {
	
	final QuickBuySaleActivity activity;
	
	BackClickListener(QuickBuySaleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
