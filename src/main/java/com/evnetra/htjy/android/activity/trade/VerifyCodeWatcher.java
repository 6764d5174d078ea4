package com.evnetra.htjy.android.activity.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * Enables the verify button only while the code is exactly six characters.
 */
class VerifyCodeWatcher implements TextWatcher {
	
	final ShuMessageVerify verify;
	
	VerifyCodeWatcher(ShuMessageVerify verify){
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
		// At any other length the button is greyed out and unclickable.
		if(s.length() == 6){
			verify.bt_verify.setClickable(true);
			verify.bt_verify.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg_shape_click"));
		}else{
			verify.bt_verify.setClickable(false);
			verify.bt_verify.setBackgroundResource(ResourceLookup.getDrawableId("sp_bg"));
		}
	}
}
