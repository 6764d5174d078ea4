/*
 * Click handler that closes the first-time password screen it was built with by calling finish on
 * that activity.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class ChangePasswordCloseListener2 implements View.OnClickListener {
	final BankFirstChangePassword activity;
	ChangePasswordCloseListener2(BankFirstChangePassword paramBankFirstChangePassword) {
		this.activity = paramBankFirstChangePassword;
    }

    public void onClick(View paramView) {
      this.activity.finish();
    }
  }
