/*
 * Moves from code entry to ForgetPassword. A code of any length other than six gets a toast.
 * Otherwise ForgetPassword starts for result 1 with the platform, environment, code, url and the
 * ssid kept from the send step.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**
 * 下一步按钮的监听器
 */
class VerifyPhoneNextListener implements OnClickListener
{
	final VerifyPhone phone;

	VerifyPhoneNextListener(VerifyPhone phone)
	{
		this.phone = phone;
	}
	@Override
	public void onClick(View v)
	{
		// 先检查输入是否合法，再决定是否执行任务
		if (!(phone.codeEdit.getText().toString().length() == 6))
		{
			Toast.makeText(phone.context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Intent intent = new Intent(phone.context, ForgetPassword.class);
			intent.putExtra("platformid", phone.platformId);
			intent.putExtra("envirid", phone.environmentId);
			intent.putExtra("code", phone.codeEdit.getText().toString());
			intent.putExtra("url", phone.url);
			intent.putExtra("ssid", phone.phoneNumber);
			phone.startActivityForResult(intent, 1);
		}
	}
}
