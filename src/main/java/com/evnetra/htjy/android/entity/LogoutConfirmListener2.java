/*
 * Runs when the user confirms deleting the account that is currently logged in. It logs out
 * through LogoutManager, deletes the account through AccountDeleteClickListener2.deleteAccount,
 * and sends a LOGOUT broadcast limited to this app's package.
 */
package com.evnetra.htjy.android.entity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnetra.htjy.android.account.LogoutManager;
import com.evnetra.htjy.android.activity.trade.LoginList;
import com.evnetra.htjy.android.db.AccountDao;

class LogoutConfirmListener2 implements DialogInterface.OnClickListener {
    final AccountDeleteConfirmListener owner;

    LogoutConfirmListener2(AccountDeleteConfirmListener o) {
        this.owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogoutManager lm = new LogoutManager(owner.owner.outer.context);
        // Logout runs before the delete, so the delete and the list reload happen after the logout
        // call.
        lm.logout();
        this.owner.owner.deleteAccount();
        LoginList activity = (LoginList)owner.owner.outer.context;
        if (new AccountDao(owner.owner.outer.context).getVisibleTradeAccounts() == null) {
            Intent intent1 = new Intent();
            intent1.setAction("LOGOUT");
            // setPackage restricts the broadcast to receivers inside this application.
            intent1.setPackage(this.owner.owner.outer.context.getPackageName());
            this.owner.owner.outer.context.sendBroadcast(intent1);
        } else {
            Intent intent1 = new Intent();
            intent1.setAction("LOGOUT");
            intent1.setPackage(this.owner.owner.outer.context.getPackageName());
            this.owner.owner.outer.context.sendBroadcast(intent1);
        }
    }
}
