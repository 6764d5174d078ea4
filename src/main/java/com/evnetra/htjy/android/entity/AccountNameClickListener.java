/*
 * Handles a tap on the round button of an AccountListAdapter row. When the account is not the
 * logged-in one, it sets clickAction to 2 and opens LoginCode for a result with the account's
 * credentials. Tapping the logged-in account's button does nothing.
 */
package com.evnetra.htjy.android.entity;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.activity.trade.LoginCode;
import com.evnetra.htjy.android.activity.trade.LoginList;

class AccountNameClickListener implements View.OnClickListener {
    final AccountListAdapter owner;

    AccountNameClickListener(AccountListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Logged in means status "1" and platform and envir numbers equal to getPlatformNumber() and
        // getEnvirNumber(). getStatus() must not be null.
        boolean isLoggedIn = owner.account.getAutoLogin().equals("1")
        && owner.account.getPlatformNumber() == owner.app.getPlatformNumber()
        && owner.account.getEnvirNumber() == owner.app.getEnvirNumber();
        if (!isLoggedIn) {
            // clickAction is set before the launch, so it is already recorded when the login
            // result comes back.
            owner.clickAction = 2;
            Intent intent = new Intent(owner.context, LoginCode.class);
            LoginList localUIContext = (LoginList) owner.context;
            intent.putExtra("userid", owner.account.getUserId());
            intent.putExtra("pwd", owner.account.getPassword());
            intent.putExtra("envirnumber", owner.account.getEnvirNumber());
            intent.putExtra("platformnumber", owner.account.getPlatformNumber());
            // Request code 1 separates this launch from the row tap's code 3 and the
            // switch-account code 4.
            localUIContext.startActivityForResult(intent, 1);
        }
    }
}
