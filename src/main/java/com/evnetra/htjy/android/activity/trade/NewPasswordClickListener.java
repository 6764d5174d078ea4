/*
 * On click, validates the new-password and confirmation fields of a BankFirstChangePassword screen
 * and calls changePassword only when both are filled and match. The new password is stored on the
 * activity before any check runs.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.util.CommonUtils;

class NewPasswordClickListener implements View.OnClickListener {
	final BankFirstChangePassword activity;
	NewPasswordClickListener(BankFirstChangePassword paramBankFirstChangePassword) {
		this.activity = paramBankFirstChangePassword;
    }

    public void onClick(View paramView) {
      this.activity.newPassword = this.activity.newPasswordEdit.getText().toString();
      String str1 = this.activity.confirmPasswordEdit.getText().toString();
      // Checks run in order and stop at the first failure, showing one alert: empty new password,
      // then empty confirmation, then mismatch.
      if ((this.activity.newPassword == null) || ("".equals(this.activity.newPassword))) {
        CommonUtils.showAlertDialog(this.activity.context, "请输入新密码");
        return;
      }
      
        if ((str1 == null) || ("".equals(str1))) {
          CommonUtils.showAlertDialog(this.activity.context, "请重复输入新密码");
          return;
        }
      
        if (!this.activity.newPassword.equals(str1))
        {
          CommonUtils.showAlertDialog(this.activity.context, "两次输入的新密码不一致");
          return;
        }
      
      this.activity.changePassword();
    }
  }
