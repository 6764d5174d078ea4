/*
 * Checks the verification form before sending it. It requires that a code was requested and that
 * the entered code has exactly six characters. Only then does it clear the app's cached flag, call
 * submit and show a progress dialog that cannot be cancelled.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.util.CommonUtils;

class VerifyClickListener implements View.OnClickListener {
	
	final ShuMessageVerify verify;
	
	VerifyClickListener(ShuMessageVerify verify){
		this.verify = verify;
	}
	
	@Override
	public void onClick(View v) {
		// state must be true, meaning a code has already been requested, before any input is
		// checked. Otherwise a toast asks the user to request a code first.
		if(!verify.state){
			Toast.makeText(verify, "请先获取验证码", Toast.LENGTH_SHORT).show();
		}else if(verify.et_code.getText().toString().length() != 6){ 
			Toast.makeText(verify, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
		}else{
			// Cleared before submit is called.
			MyApplication.getInstance().cached = false;
			verify.submit();
			verify.progressDialog = CommonUtils.showProgressDialog(verify.context, "");
			// Stops the user from dismissing the dialog while the submission is in flight.
			verify.progressDialog.setCancelable(false);
		}
	}
}
