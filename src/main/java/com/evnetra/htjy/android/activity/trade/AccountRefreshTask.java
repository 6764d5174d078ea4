/*
 * Each timer tick reloads the account info, then sends an empty message with what 0 to its
 * handler2.
 */
package com.evnetra.htjy.android.activity.trade;

import java.util.TimerTask;

/**
 * 自动刷新账户信息
 */
class AccountRefreshTask extends TimerTask {
    private final AccountInfo accountInfo;

    public AccountRefreshTask(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void run() {
        accountInfo.loadInfo();
        accountInfo.handler2.sendEmptyMessage(0);
    }
}
