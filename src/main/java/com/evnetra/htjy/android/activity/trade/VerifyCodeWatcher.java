/*
 * Enables the verify button only while the code field holds exactly six characters, and swaps its
 * background between the active and inactive styles.
 */
package com.evnetra.htjy.android.activity.trade;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.evnetra.htjy.android.ResourceLookup;

class VerifyCodeWatcher implements TextWatcher {
	
	final Button verifyButton;
	
	VerifyCodeWatcher(Button verifyButton){
		this.verifyButton = verifyButton;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Example: typing the sixth digit enables the button, and deleting one disables it again.
		// A seventh character also disables it.
		if(s.length() == 6){
			verifyButton.setClickable(true);
			verifyButton.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg_shape_click"));
		}else{
			verifyButton.setClickable(false);
			verifyButton.setBackgroundResource(ResourceLookup.getDrawableId("sp_bg"));
		}
	}
}
