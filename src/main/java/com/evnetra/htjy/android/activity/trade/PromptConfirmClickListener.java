/*
 * Handles the confirm button of the order prompt dialog: it dismisses the dialog and starts
 * fetchPrices. If the dialog's checkbox is ticked, it then saves TRADEPROMPT as false, the flag
 * the confirm listener reads to choose between the prompt and fetchPrices. The write happens after
 * fetchPrices is called and is committed synchronously.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.SharedPreferences;
import android.view.View;

/**
 * 提示点击确定处理响应
 *
 */
class PromptConfirmClickListener implements View.OnClickListener {

	/** 交易处理片段引用 */
	final DropActivityAppointPriceFragment appointFragment;

	PromptConfirmClickListener(DropActivityAppointPriceFragment frag) {
		appointFragment = frag;
	}

	@Override
	public void onClick(View v) {
		appointFragment.confirmDialog.getDialog().dismiss();
		appointFragment.fetchPrices();
		if (appointFragment.confirmDialog.getCheckBox().isChecked()) {
			SharedPreferences.Editor e = appointFragment.confirmDialog.getEditor();
			e.putBoolean("TRADEPROMPT", false);
			e.putInt("tishi_style_tradeprompt", 1);
			e.commit();
		}

	}
}
