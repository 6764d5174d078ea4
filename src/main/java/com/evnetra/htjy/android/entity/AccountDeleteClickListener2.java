/*
 * Handles the delete button of one account-list row. onClick builds a confirmation message from
 * the adapter's current account and the row's name text, then shows a dialog whose positive button
 * goes to AccountDeleteConfirmListener and whose negative button goes to DialogDismissListener.
 * deleteAccount is the shared final step. AccountDeleteConfirmListener calls it directly, and
 * LogoutConfirmListener2 calls it after a logout. It reads the account from outer when the dialog
 * is answered, so outer.account must still be this row's account at that point.
 */
package com.evnetra.htjy.android.entity;

import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.activity.trade.LoginList;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.util.CommonUtils;

class AccountDeleteClickListener2 implements View.OnClickListener {

	/**
	 * Row widgets: the name text feeds the prompt, and the switch and delete buttons are hidden
	 * once the account is deleted.
	 */
	final AccountItemHolder2 holder;
	
	AccountDeleteClickListener2(AccountListAdapter adapter, AccountItemHolder2 h)
	{
		this.outer = adapter;
		this.holder = h;
	}
	
	@Override
	public void onClick(View v) {
		
		StringBuffer sb = new StringBuffer();
		sb.append("你确定要删除")
		.append(outer.app.getPriceText(outer.account.getPlatformNumber(), outer.account.getEnvirNumber()))
		.append("账号:").append(holder.nameView.getText().toString())
		.append("吗?");
		CommonUtils.showConfirmDialog(outer.context, "账号删除", 
				sb.toString(), "确定", "取消", 
				new AccountDeleteConfirmListener(this), 
				new DialogDismissListener(this));
	}
	
	/**
	 * Saves the account to PriceRecordStore, deletes it, shows a toast, hides this row's buttons,
	 * then asks LoginList to reload. The cast throws ClassCastException if the adapter's context is not a
	 * LoginList.
	 */
	final void deleteAccount()
	{
		PriceRecordStore store = new PriceRecordStore(outer.context);
		store.saveRecord(outer.account.getPlatformNumber(), outer.account.getEnvirNumber(), outer.account.getUserId());
		new AccountDao(outer.context).deleteTradeAccount(outer.account.getUserId(),
				outer.account.getPlatformNumber() + "", outer.account.getEnvirNumber() + "");
		StringBuffer sb = new StringBuffer();
		sb.append("已删除")
		.append(outer.app.getPriceText(outer.account.getPlatformNumber(), outer.account.getEnvirNumber()))
		.append("账号:").append(outer.account.getUserId()).append(".");
		Toast.makeText(outer.context, sb, Toast.LENGTH_SHORT).show();
		this.holder.switchButton.setVisibility(View.GONE);
		this.holder.deleteButton.setVisibility(View.GONE);
		((LoginList)outer.context).loadAccounts();
	}

	final AccountListAdapter outer;
}
