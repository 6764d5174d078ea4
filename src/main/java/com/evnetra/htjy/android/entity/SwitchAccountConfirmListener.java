/*
 * Handles OK on the "switch account" dialog that ChangePasswordClickListener shows. It opens
 * LoginCode for a result, passing the row account's user id, password, envir number and platform
 * number.
 */
package com.evnetra.htjy.android.entity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnetra.htjy.android.activity.trade.LoginCode;
import com.evnetra.htjy.android.activity.trade.LoginList;

class SwitchAccountConfirmListener implements DialogInterface.OnClickListener {
    final ChangePasswordClickListener owner;

    SwitchAccountConfirmListener(ChangePasswordClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.owner.context, LoginCode.class);
        // The cast requires the adapter's context to be a LoginList.
        LoginList localUIContext = (LoginList) owner.owner.context;
        intent.putExtra("userid", owner.owner.account.getUserId());
        intent.putExtra("pwd", owner.owner.account.getPassword());
        intent.putExtra("envirnumber", owner.owner.account.getEnvirNumber());
        intent.putExtra("platformnumber", owner.owner.account.getPlatformNumber());
        // Request code 4 sets this switch-before-password-change launch apart from the codes 1 and
        // 3 used by the row listeners.
        localUIContext.startActivityForResult(intent, 4);
    }
}
