/*
 * Positive-button handler of the delete confirmation. It deletes at once unless the account is the
 * auto-login one on the app's current platform and envir numbers. In that case a second dialog
 * asks first, and LogoutConfirmListener2 then logs out and deletes.
 */
package com.evnetra.htjy.android.entity;

import android.content.DialogInterface;

import com.evnetra.htjy.android.util.CommonUtils;

class AccountDeleteConfirmListener implements DialogInterface.OnClickListener {

    final AccountDeleteClickListener2 owner;

    AccountDeleteConfirmListener(AccountDeleteClickListener2 o)
    {
        this.owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.owner.outer.account.getAutoLogin().equals("1") &&
                this.owner.outer.account.getPlatformNumber() == this.owner.outer.app.getPlatformNumber() &&
                this.owner.outer.account.getEnvirNumber() == this.owner.outer.app.getEnvirNumber()) {
            // The first dialog is closed before the second one opens.
            dialog.dismiss();
            CommonUtils.showOkCancelDialog(owner.outer.context,
                    "账户已登录",
                    "确定删除当前已登录账户?",
                    new LogoutConfirmListener2(this));
        } else {
            this.owner.deleteAccount();
        }
    }
}
