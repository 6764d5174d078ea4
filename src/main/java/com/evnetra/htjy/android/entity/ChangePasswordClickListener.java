/*
 * Opens the ChangePassword screen for an AccountListAdapter2 row, but only for the logged-in
 * account. For any other account it asks to switch accounts first, and
 * SwitchAccountConfirmListener handles that dialog's OK.
 */
package com.evnetra.htjy.android.entity;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.activity.trade.ChangePassword;
import com.evnetra.htjy.android.util.CommonUtils;

class ChangePasswordClickListener implements View.OnClickListener {
    final AccountListAdapter2 owner;
    final AccountItemHolder holder;

    ChangePasswordClickListener(AccountListAdapter2 owner, AccountItemHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, ChangePassword.class);
        // An account counts as logged in only when auto-login is "1" and both its platform and
        // envir numbers match the app's current ones.
        if ((owner.account.getAutoLogin().equals("1"))
            && (owner.account.getPlatformNumber() == owner.app.getPlatformNumber())
            && (owner.account.getEnvirNumber() == owner.app.getEnvirNumber())) {
            // "envir" takes the holder's code string, while "platform" takes the text shown in
            // codeView.
            intent.putExtra("envir", holder.code);
            intent.putExtra("platform", holder.codeView.getText().toString());
            intent.putExtra("name", holder.nameView.getText().toString());
            owner.context.startActivity(intent);
        } else {
            // The OK button leads to a LoginCode launch with request code 4.
            CommonUtils.showOkCancelDialog(owner.context, "切换账户", "修改非登录账号密码需先切换账户,确定?", new
            SwitchAccountConfirmListener(this));
        }
    }
}
