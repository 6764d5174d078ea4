/*
 * Close-button handler that ends the ForgetPasswordReset activity with finish, without starting
 * PasswordChangeTask or setting a result.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class ResetPasswordCloseListener implements View.OnClickListener {

    final ForgetPasswordReset activity;

    ResetPasswordCloseListener(ForgetPasswordReset activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
