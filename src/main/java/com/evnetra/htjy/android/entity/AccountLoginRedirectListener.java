/*
 * Dialog button handler that sends the account of the owning SwitchAccountClickListener's adapter
 * to the LoginCode screen. It passes user id, password, envir number and platform number as
 * extras.
 */
package com.evnetra.htjy.android.entity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnetra.htjy.android.activity.trade.LoginCode;
import com.evnetra.htjy.android.activity.trade.LoginList;

class AccountLoginRedirectListener implements DialogInterface.OnClickListener {
    final SwitchAccountClickListener owner;

    AccountLoginRedirectListener(SwitchAccountClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.adapter.context, LoginCode.class);
        // The cast requires the adapter's context to be a LoginList.
        LoginList localUIContext = (LoginList) owner.adapter.context;
        intent.putExtra("userid", owner.adapter.account.getUserId());
        intent.putExtra("pwd", owner.adapter.account.getPassword());
        intent.putExtra("envirnumber", owner.adapter.account.getEnvirNumber());
        intent.putExtra("platformnumber", owner.adapter.account.getPlatformNumber());
        // Request code 3 is also used by AccountRowClickListener's login launch; this package uses
        // 1 and 4 for its other launches.
        localUIContext.startActivityForResult(intent, 3);
    }
}
