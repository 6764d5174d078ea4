/*
 * Click handler on the trade title that flips the app-wide reversed-columns flag and asks the
 * trade activity to redraw.
 */
package com.evnetra.htjy.android.entity;

import android.os.Message;
import android.view.View;

import com.evnetra.htjy.android.activity.trade.TradeActivity;

class TradeTitleClickListener implements View.OnClickListener {
	final TradeTitleItem item;

	TradeTitleClickListener(TradeTitleItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The item's context must be a TradeActivity, or this cast throws.
		TradeActivity activity = (TradeActivity) item.context;

		// Setting the show-dialog flag makes the next title rebuild play its push-up animation.
		item.app.setShowDialog(true);
		if (item.app.getEnabled()) {
			item.app.setEnabled(false);
		} else {
			item.app.setEnabled(true);
		}

		// A message with what = 1 goes to the activity's handler. That handler is expected to
		// rebuild the list, so the title is redrawn with the new flag.
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}
}
