/*
 * Finishes the BankChangePassword activity given to the constructor when the close button it is
 * attached to is clicked.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭按钮的监听器
 */
class BankChangePasswordCloseListener implements OnClickListener {
    final BankChangePassword activity;

    BankChangePasswordCloseListener(BankChangePassword activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
