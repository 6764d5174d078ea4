/*
 * Validates the change-password form before anything is sent. It copies the old and new passwords
 * into the activity's fields, then checks in order: all three fields are non-empty, the repeat
 * matches the new one, the new one differs from the old, and both old and new are six characters
 * long. The first failed check shows an alert and stops, and only when all pass does it call
 * changePassword.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 提交按钮的监听器
 */
class BankChangePasswordSubmitListener implements OnClickListener {
    final BankChangePassword activity;

    BankChangePasswordSubmitListener(BankChangePassword activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 非空检验，最终提交
        activity.oldPassword = activity.oldPasswordEdit.getText().toString();
        activity.newPassword = activity.newPasswordEdit.getText().toString();
        String repeatPassword = activity.repeatPasswordEdit.getText().toString();
        if (activity.oldPassword == null|| "".equals(activity.oldPassword)) {
            CommonUtils.showAlertDialog(activity.context, "请输入原密码");
        } else if (activity.newPassword == null || "".equals(activity.newPassword)) {
            CommonUtils.showAlertDialog(activity.context, "请输入新密码");
        } else if (repeatPassword == null || "".equals(repeatPassword)) {
            CommonUtils.showAlertDialog(activity.context, "请重复新密码");
        } else {
            // 验证新密码两次输入是否相等
            if (!activity.newPassword.equals(repeatPassword)) {
                CommonUtils.showAlertDialog(activity.context, "两次输入的新密码不一致");
                // On a mismatch both new-password fields are cleared so the user types them again,
                // while the old one is kept.
                activity.newPasswordEdit.setText("");
                activity.newPasswordEdit.setHint("请输入新密码");
                activity.repeatPasswordEdit.setText("");
                activity.repeatPasswordEdit.setHint("请重复新密码");
            }
            // 验证新密码与旧密码相等
            else if (activity.newPassword.equals(activity.oldPassword)) {
                CommonUtils.showAlertDialog(activity.context, "请输入与旧密码不同的新密码");
                // Here the old field is cleared too, since all three must be typed again.
                activity.oldPasswordEdit.setText("");
                activity.newPasswordEdit.setText("");
                activity.newPasswordEdit.setHint("请输入新密码");
                activity.repeatPasswordEdit.setText("");
                activity.repeatPasswordEdit.setHint("请重复新密码");
            }

            // 验证密码长度
            else if (activity.oldPassword.length() != 6 || activity.newPassword.length() != 6) {
                // Length is checked last, so a five-character new password that matches its repeat
                // reaches this alert with all fields left as typed.
                CommonUtils.showAlertDialog(activity.context, "密码长度只能为6位");

            }
            // 执行任务
            else {
                activity.changePassword();
            }
        }
    }
}
