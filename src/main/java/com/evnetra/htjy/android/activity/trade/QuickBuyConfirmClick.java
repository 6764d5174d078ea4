/*
 * Confirm button of the quick trade prompt: it closes the dialog, places an order and can turn the
 * prompt off.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.SharedPreferences;
import android.view.View;

class QuickBuyConfirmClick implements View.OnClickListener {

	final QuickBuySaleActivity activity;

	QuickBuyConfirmClick(QuickBuySaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.promptDialog.getDialog().dismiss();
		// The order is opposite to the flag: isBuyIntent leads to sellOrder, otherwise buyOrder.
		if (activity.isBuyIntent) {
			activity.sellOrder();
		} else {
			activity.buyOrder();
		}
		// A checked box saves QUICKPROMPT false and style 1; commit writes them at once.
		if (activity.promptDialog.getCheckBox().isChecked()) {
			SharedPreferences.Editor editor = activity.promptDialog.getEditor();
			editor.putBoolean("QUICKPROMPT", false);
			editor.putInt("tishi_style_quickprompt", 1);
			editor.commit();
		}
	}
}
