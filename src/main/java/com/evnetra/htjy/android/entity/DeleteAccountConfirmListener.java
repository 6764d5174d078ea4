/*
 * Handles OK on the delete confirmation. A non-logged-in account is deleted at once. For the
 * logged-in account, the dialog is dismissed and a second confirmation is shown, whose OK handler,
 * LogoutConfirmListener, logs out before deleting.
 */
package com.evnetra.htjy.android.entity;

import android.content.DialogInterface;

import com.evnetra.htjy.android.util.CommonUtils;

class DeleteAccountConfirmListener implements DialogInterface.OnClickListener {
    final AccountDeleteClickListener owner;

    DeleteAccountConfirmListener(AccountDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isLoggedIn = owner.owner.account.getAutoLogin().equals("1")
        && owner.owner.account.getPlatformNumber() == owner.owner.app.getPlatformNumber()
        && owner.owner.account.getEnvirNumber() == owner.owner.app.getEnvirNumber();
        if (isLoggedIn) {
            // The first dialog is dismissed before the second one opens, so they do not stack.
            dialog.dismiss();
            CommonUtils.showOkCancelDialog(owner.owner.context, "账户已登录", "确定删除当前已登录账户?", new LogoutConfirmListener(this));
        } else {
            owner.deleteAccount();
        }
    }
}
