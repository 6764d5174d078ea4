/*
 * Finishes the VerifyPhone activity when the close button is clicked, the same action as the back
 * listener.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 右上角关闭按钮的监听器
 */
class VerifyPhoneCloseListener implements OnClickListener
{

	final VerifyPhone phone;

	VerifyPhoneCloseListener(VerifyPhone phone)
	{
		this.phone = phone;
	}

	@Override
	public void onClick(View v)
	{
		phone.finish();
	}

}
