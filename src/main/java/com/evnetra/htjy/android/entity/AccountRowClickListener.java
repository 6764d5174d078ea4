/*
 * Handles a tap on an AccountListAdapter row's name. For the logged-in account it sets clickAction
 * to 1 and starts loadAccounts; for any other account it opens LoginCode with that account's
 * credentials.
 */
package com.evnetra.htjy.android.entity;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.activity.trade.LoginCode;
import com.evnetra.htjy.android.activity.trade.LoginList;

class AccountRowClickListener implements View.OnClickListener {
    final AccountListAdapter owner;

    AccountRowClickListener(AccountListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Same test as the other listeners: auto-login "1", and platform and envir numbers equal
        // to the app's current ones.
        boolean isLoggedIn = owner.account.getAutoLogin().equals("1")
        && owner.account.getPlatformNumber() == owner.app.getPlatformNumber()
        && owner.account.getEnvirNumber() == owner.app.getEnvirNumber();
        if (isLoggedIn) {
            // clickAction is set before loadAccounts so the query task sees 1.
            owner.clickAction = 1;
            owner.loadAccounts();
        } else {
            Intent intent = new Intent(owner.context, LoginCode.class);
            LoginList localUIContext = (LoginList) owner.context;
            intent.putExtra("userid", owner.account.getUserId());
            intent.putExtra("pwd", owner.account.getPassword());
            intent.putExtra("envirnumber", owner.account.getEnvirNumber());
            intent.putExtra("platformnumber", owner.account.getPlatformNumber());
            // Unlike AccountNameClickListener, this path leaves clickAction unchanged and uses
            // request code 3.
            localUIContext.startActivityForResult(intent, 3);
        }
    }
}
