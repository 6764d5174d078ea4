package com.evnetra.htjy.android.activity.trade;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Confirm button of the market build prompt: closes it, submits the order and, when the box is
 * ticked, turns the prompt off.
 */
class ConfirmOrderClickListener implements View.OnClickListener {

	final BuildMarketPriceFragment fragment;

	ConfirmOrderClickListener(BuildMarketPriceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.confirmDialog.getDialog().dismiss();
		fragment.submitTrade();
		if (fragment.confirmDialog.getCheckBox().isChecked()) {
			SharedPreferences.Editor editor = fragment.confirmDialog.getEditor();
			editor.putBoolean("TRADEPROMPT", false);
			editor.putInt("tishi_style_tradeprompt", 1);
			editor.commit();
		}
	}
}
