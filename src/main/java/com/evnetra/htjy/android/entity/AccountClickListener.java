package com.evnetra.htjy.android.entity;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.activity.trade.LoginCode;
import com.evnetra.htjy.android.activity.trade.LoginList;

class AccountClickListener implements View.OnClickListener {
    final AccountListAdapter2 owner;

    AccountClickListener(AccountListAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // An account counts as logged in only when its status is "1" and its platform and envir
        // numbers equal getPlatformNumber() and getEnvirNumber(). getStatus() must not be null.
        boolean isLoggedIn = owner.account.getAutoLogin().equals("1")
        && owner.account.getPlatformNumber() == owner.app.getPlatformNumber()
        && owner.account.getEnvirNumber() == owner.app.getEnvirNumber();
        // A click on the logged-in account does nothing.
        if (!isLoggedIn) {
            // switchFlag is set before the login screen opens, so it already holds 2 when the
            // request-code-1 result returns.
            owner.switchFlag = 2;
            Intent intent = new Intent(owner.context, LoginCode.class);
            LoginList localUIContext = (LoginList) owner.context;
            intent.putExtra("userid", owner.account.getUserId());
            intent.putExtra("pwd", owner.account.getPassword());
            intent.putExtra("envirnumber", owner.account.getEnvirNumber());
            intent.putExtra("platformnumber", owner.account.getPlatformNumber());
            localUIContext.startActivityForResult(intent, 1);
        }
    }
}
