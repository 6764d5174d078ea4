/*
 * Handles OK on the "delete logged-in account" dialog. It logs out through LogoutManager, deletes
 * the account through the original AccountDeleteClickListener, reads the visible trade accounts
 * from AccountDao, then broadcasts a LOGOUT intent.
 */
package com.evnetra.htjy.android.entity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnetra.htjy.android.account.LogoutManager;
import com.evnetra.htjy.android.activity.trade.LoginList;
import com.evnetra.htjy.android.db.AccountDao;

import java.util.List;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final DeleteAccountConfirmListener owner;

    LogoutConfirmListener(DeleteAccountConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogoutManager logoutManager = new LogoutManager(owner.owner.owner.context);
        // Logout runs before deleteAccount, so the session ends before the account row is removed.
        logoutManager.logout();
        owner.owner.deleteAccount();
        LoginList localUIContext = (LoginList) owner.owner.owner.context;
        AccountDao accountDao = new AccountDao(owner.owner.owner.context);
        List tradeAccountList = accountDao.getVisibleTradeAccounts();
        if (tradeAccountList == null) {
            Intent intent = new Intent();
            intent.setAction("LOGOUT");
            // setPackage limits the broadcast to receivers inside this app's own package.
            intent.setPackage(owner.owner.owner.context.getPackageName());
            owner.owner.owner.context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("LOGOUT");
            intent.setPackage(owner.owner.owner.context.getPackageName());
            owner.owner.owner.context.sendBroadcast(intent);
        }
    }
}
