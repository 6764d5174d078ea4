/*
 * Requests an SMS code for an 11-character phone number. It then locks the button and starts a
 * once-a-second countdown that CountdownRunnable later ends.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;

import java.util.Timer;

class GetCodeClickListener implements View.OnClickListener {
	final MessageVerify owner;
	GetCodeClickListener(MessageVerify owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// Only the length is checked. Any 11 characters pass, and 10 or 12 characters get the
		// toast.
		if(owner.phoneInput.getText().toString().length()!=11){
			Toast.makeText(owner, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}else{
			// requestType 1 tells submitVerify this is a code request; VerifySubmitClickListener
			// uses 2.
			owner.requestType = 1;
			owner.submitVerify();
			v.setBackgroundResource(ResourceLookup.getDrawableId("sp_bg"));
			v.setClickable(false);
			// Timer and task are stored on the owner before scheduling. With a delay of 0 the
			// first tick can run at once, and CountdownRunnable cancels both through these fields.
			owner.timer = new Timer();
			owner.countdownTask = new CountdownTask(this);
			owner.timer.schedule(owner.countdownTask, 0, 1000);
		}
	}
}
