/*
 * Close-button handler for ForgetPassword that only calls finish, acting the same as
 * ForgetPasswordBackListener and setting no result.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class ForgetPasswordCloseListener implements View.OnClickListener {

    final ForgetPassword activity;

    ForgetPasswordCloseListener(ForgetPassword activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
