/*
 * Second-step click handler for the trade tip overlay; any tap on the layout finishes
 * TipTradeActivity through the listener that installed this one.
 */
package com.evnetra.htjy.android.activity;

import android.view.View;

class TipDismissListener implements View.OnClickListener {
	
	final TipTradeClickListener tip;

	TipDismissListener(TipTradeClickListener tipTradeClickListener) {
		tip = tipTradeClickListener;
		
	}

	@Override
	public void onClick(View v) {
		tip.activity.finish();
	}
}
