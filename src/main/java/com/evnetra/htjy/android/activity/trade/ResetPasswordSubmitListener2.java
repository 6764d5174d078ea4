/*
 * Validates the two new-password fields on the ForgetPasswordReset screen in order (both filled,
 * equal, 6 to 16 characters) and stops at the first failure with an alert. On success it stores
 * the value in the activity's password field, which PasswordChangeTask sends, and then calls
 * showConfirmation.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.util.CommonUtils;

class ResetPasswordSubmitListener2 implements View.OnClickListener {

    final ForgetPasswordReset activity;

    ResetPasswordSubmitListener2(ForgetPasswordReset activity){
        this.activity=activity;
    }


    @Override
    public void onClick(View v) {
        String newPwd = activity.newPwdInput.getText().toString();
        String newPwdAgain = activity.newPwdAgainInput.getText().toString();

        //做检验
        if(newPwd==null||"".equals(newPwd)){
            CommonUtils.showAlertDialog(activity.context, "请输入新密码");
            return;
        }
        if(newPwdAgain==null||"".equals(newPwdAgain)){
            CommonUtils.showAlertDialog(activity.context, "请重复输入新密码");
            return;
        }
        // A mismatch clears both fields and hides correctIcon; INVISIBLE keeps the icon's layout
        // space.
        if(!newPwd.equals(newPwdAgain)){
            CommonUtils.showAlertDialog(activity.context, "两次输入的新密码不一致");
            activity.newPwdInput.setText("");
            activity.newPwdAgainInput.setText("");
            activity.correctIcon.setVisibility(View.INVISIBLE);
            return;
        }
        if(newPwd.length()>16||newPwd.length()<6){
            CommonUtils.showAlertDialog(activity.context, "密码位数只能为6到16位");
            return;
        }

        //数据校验通过,提交
        this.activity.password = newPwd;

        this.activity.showConfirmation();
    }
}
