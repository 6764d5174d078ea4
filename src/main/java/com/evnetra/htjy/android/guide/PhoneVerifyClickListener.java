/*
 * Guards the verify-code request on the last Shu guide page. The phone field must hold exactly 11
 * characters; otherwise a short toast asks for a correct number and nothing is sent.
 */
package com.evnetra.htjy.android.guide;

import android.view.View;
import android.widget.Toast;

/**
 * 向服务器请求验证码的事件监听器
 */
class PhoneVerifyClickListener implements View.OnClickListener{

	final ShuGuideFragment fragment;
	
	PhoneVerifyClickListener(ShuGuideFragment fragment){
	    this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Only the length is checked, so any 11 characters, digits or not, pass on to
		// requestVerifyCode.
		if (fragment.phoneField.getText().toString().length() != 11) {
			Toast.makeText(fragment.context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			fragment.requestVerifyCode();
		}
		
	}
	
}
