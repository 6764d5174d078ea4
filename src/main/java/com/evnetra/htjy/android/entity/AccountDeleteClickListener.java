/*
 * Handles the delete button on one account row. onClick builds a confirmation text from the
 * holder's code and displayed name, then shows a confirm dialog: DeleteAccountConfirmListener
 * handles OK and DismissDialogListener handles cancel. deleteAccount is reached through those
 * listeners. It saves a PriceRecordStore record and removes the account through AccountDao, keyed
 * by user id, platform number and envir number. It then toasts, hides the row's buttons and asks
 * the hosting LoginList to reload. The owner's context must be a LoginList, because deleteAccount
 * casts it.
 */
package com.evnetra.htjy.android.entity;

import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.activity.trade.LoginList;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.util.CommonUtils;

class AccountDeleteClickListener implements View.OnClickListener {
    final AccountListAdapter2 owner;
    final AccountItemHolder holder;

    AccountDeleteClickListener(AccountListAdapter2 owner, AccountItemHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        StringBuffer str = new StringBuffer();
        str.append("你确定要删除").append(holder.code).append("账号:")
           .append(holder.nameView.getText().toString()).append("吗?");
        CommonUtils.showConfirmDialog(owner.context, "账号删除", str.toString(), "确定", "取消",
                                      new DeleteAccountConfirmListener(this),
                                      new DismissDialogListener(this));
    }

    final void deleteAccount() {
        PriceRecordStore store = new PriceRecordStore(owner.context);
        // The record is saved from the account's platform number, envir number and user id before
        // the DAO delete runs.
        store.saveRecord(owner.account.getPlatformNumber(), owner.account.getEnvirNumber(),
                         owner.account.getUserId());
        AccountDao accountDao = new AccountDao(owner.context);
        // The DAO takes the numbers as strings; concatenating with "" turns a platform number of 3
        // into "3".
        accountDao.deleteTradeAccount(owner.account.getUserId(), owner.account.getPlatformNumber() + "",
                                      owner.account.getEnvirNumber() + "");
        StringBuffer str = new StringBuffer();
        str.append("已删除").append(owner.app.getPriceText(owner.account.getPlatformNumber(), owner.account.getEnvirNumber())).append("账号:").append(owner.account.getUserId())
           .append(".");
        Toast.makeText(owner.context, str, Toast.LENGTH_SHORT).show();
        // Both buttons are hidden on this holder's row right away, before the reload.
        holder.changePasswordButton.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);
        LoginList localUIContext = (LoginList) owner.context;
        // The reload comes last, so the list is rebuilt only after the database row is gone.
        localUIContext.loadAccounts();
    }
}
