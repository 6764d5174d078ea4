/*
 * Submits a 6-character code after an SMS code request has been received. It then shows a blocking
 * progress dialog offering to leave now or keep waiting. Submitting sets the shared app.cached
 * flag to false, and DialogPositiveClickListener sets it back to true.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;

class VerifySubmitClickListener implements View.OnClickListener {
	
	final MessageVerify owner;
	
	VerifySubmitClickListener(MessageVerify owner) {
		this.owner= owner;
	}
	@Override
	public void onClick(View v) {
		// ssidReceived must be set on the owner before any check of the code is made.
		if(!owner.ssidReceived){
			Toast.makeText(owner, "请先获取验证码", Toast.LENGTH_SHORT).show();
		}else{
			if(owner.codeInput.getText().toString().length()!=6){
				Toast.makeText(owner, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			}else{
				// requestType 2 tells submitVerify this is a code check; GetCodeClickListener uses
				// 1.
				owner.requestType = 2;
				MyApplication app = MyApplication.getInstance();
				// Cleared before submitVerify, so the flag is already false while the submission
				// runs.
				app.cached = false;
				owner.submitVerify();
				showDialog(app);
			}
		}
	}
	
	private void showDialog(MyApplication app)
	{
		AlertDialog.Builder builder =  new AlertDialog.Builder(owner.context);
		builder.setTitle(owner.context.getResources().getString(ResourceLookup.getStringId("app_name")));  //设置标题
		String dialogMessage = "正在为您开户...";
		// The message depends only on whether the intent carries FORGET_ACCOUNT_TYPE; the extra's
		// value is never read.
		if(owner.getIntent().hasExtra("FORGET_ACCOUNT_TYPE")){
			dialogMessage = "正在为您找回帐户,请稍等...";
		}
		builder.setMessage(dialogMessage); //设置内容
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("先去逛逛",
				new DialogPositiveClickListener(this, app));
        builder.setNegativeButton("等一会儿",
				new WaitClickListener(this));
        // Kept on the owner so other code can reach the dialog that is showing.
        owner.alertDialog = builder.show();
	}
}
