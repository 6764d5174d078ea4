package com.evnetra.htjy.android.activity.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * Enables the verify button only while the code is exactly six characters.
 */
class CodeTextWatcher implements TextWatcher {

	final MessageVerify verify;

	CodeTextWatcher(MessageVerify verify) {
		this.verify = verify;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 6) {
			verify.verifyButton.setClickable(true);
			verify.verifyButton.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg_shape_click"));
		} else {
			verify.verifyButton.setClickable(false);
			verify.verifyButton.setBackgroundResource(ResourceLookup.getDrawableId("sp_bg"));
		}
	}
}
