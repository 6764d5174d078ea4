/*
 * Validates the two new-password fields on the ForgetPassword screen and, if every check passes,
 * calls showVerifyDialog.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.util.CommonUtils;

class ResetPasswordSubmitListener implements View.OnClickListener {
    final ForgetPassword activity;

    ResetPasswordSubmitListener(ForgetPassword activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        String newPassword=activity.newPwdInput.getText().toString();
        String confirmPwd=activity.confirmPwdInput.getText().toString();

        //做检验
        if(newPassword==null||"".equals(newPassword)){
            CommonUtils.showAlertDialog(activity.context, "请输入新密码");
            return;
        }
        if(confirmPwd==null||"".equals(confirmPwd)){
            CommonUtils.showAlertDialog(activity.context, "请重复输入新密码");
            return;
        }
        // A mismatch clears both fields so both must be retyped. The length rule runs only after
        // the two values match, so the 6 to 16 limit is checked on a single value.
        if(!newPassword.equals(confirmPwd)){
            CommonUtils.showAlertDialog(activity.context, "两次输入的新密码不一致");
            activity.newPwdInput.setText("");
            activity.confirmPwdInput.setText("");
            return;
        }
        // Length counts chars: 5 fails, 6 and 16 pass, 17 fails.
        if(newPassword.length()>16||newPassword.length()<6){
            CommonUtils.showAlertDialog(activity.context, "密码位数只能为6到16位");
            return;
        }

        //数据校验通过,提交
        activity.showVerifyDialog();
    }
}
