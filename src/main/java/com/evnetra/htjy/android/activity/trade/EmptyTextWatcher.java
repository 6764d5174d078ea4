/*
 * Attaches to the quick trade screen but reacts to no text change, because all three TextWatcher
 * callbacks are empty and leave the field's text untouched.
 */
package com.evnetra.htjy.android.activity.trade;

import android.text.Editable;
import android.text.TextWatcher;

class EmptyTextWatcher implements TextWatcher {
	
	final QuickBuySaleActivity activity;
	
	EmptyTextWatcher(QuickBuySaleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
