/*
 * Finishes the VerifyPhone activity when the back button this listener is attached to is clicked.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 左上角返回按钮的监听器
 */
class VerifyPhoneBackListener implements OnClickListener
{
	final VerifyPhone phone;

	VerifyPhoneBackListener(VerifyPhone phone)
	{
		this.phone = phone;
	}

	@Override
	public void onClick(View v)
	{
		phone.finish();
	}
}
