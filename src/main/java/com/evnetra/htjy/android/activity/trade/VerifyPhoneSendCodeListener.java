/*
 * Starts sending a code when the account field holds exactly 15 characters. It calls sendCode,
 * greys out and disables the button, and schedules CountdownTask3 on a new Timer to run at once
 * and then every second.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;

import java.util.Timer;

/**
 * 获取验证码按钮的监听器
 */
class VerifyPhoneSendCodeListener implements OnClickListener
{

	final VerifyPhone phone;

	VerifyPhoneSendCodeListener(VerifyPhone phone)
	{
		this.phone = phone;
	}

	@Override
	public void onClick(View view)
	{
		// 先检查输入是否合法
		if (!(phone.accountEdit.getText().toString().length() == 15))
		{
			Toast.makeText(phone.context, "请输入正确的账号", Toast.LENGTH_SHORT).show();
		}
		else
		{
			phone.sendCode();
			view.setBackgroundResource(ResourceLookup.getDrawableId("sp_bg"));
			view.setClickable(false);
			// The timer and task are stored on the activity so that CountdownUpdateRunnable can
			// cancel them when the count reaches zero.
			phone.timer = new Timer();
			phone.countdownTask = new CountdownTask3(this);
			phone.timer.schedule(phone.countdownTask, 0, 1000);
		}
	}
}
