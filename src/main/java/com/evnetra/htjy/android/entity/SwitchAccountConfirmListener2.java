/*
 * Confirms switching to another account before its password is changed. It starts LoginCode for a
 * result, with the account's user id, password, envir number and platform number as extras.
 */
package com.evnetra.htjy.android.entity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnetra.htjy.android.activity.trade.LoginCode;
import com.evnetra.htjy.android.activity.trade.LoginList;

class SwitchAccountConfirmListener2 implements DialogInterface.OnClickListener {
    final ChangePasswordClickListener2 owner;

    SwitchAccountConfirmListener2(ChangePasswordClickListener2 o) {
        this.owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent0 = new Intent(this.owner.outer.context, LoginCode.class);
        // This cast throws ClassCastException if the adapter's context is not a LoginList.
        LoginList activity = (LoginList)this.owner.outer.context;
        intent0.putExtra("userid", this.owner.outer.account.getUserId());
        intent0.putExtra("pwd", this.owner.outer.account.getPassword());
        intent0.putExtra("envirnumber", this.owner.outer.account.getEnvirNumber());
        intent0.putExtra("platformnumber", this.owner.outer.account.getPlatformNumber());
        // Started from the LoginList activity with request code 4, so the result is delivered back
        // to that activity.
        activity.startActivityForResult(intent0, 4);
        return;
    }
}
