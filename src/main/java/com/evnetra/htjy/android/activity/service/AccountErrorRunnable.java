/*
 * Runnable that, when run, shows a short toast through the service's application context saying
 * the account-opening verification code is wrong and the account must be opened again.
 */
package com.evnetra.htjy.android.activity.service;

import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 提示开户验证码错误的 runnable
 */
class AccountErrorRunnable implements Runnable {
    final TradeIntentService service;

    AccountErrorRunnable(TradeIntentService service) {
        this.service = service;
    }

    @Override
    public void run() { //Toast 必须在主线程中执行
        CommonUtils.showToast(service.getApplicationContext(), "开户验证码错误,请重新开户", Toast.LENGTH_SHORT);
    }
}
