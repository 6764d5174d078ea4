/*
 * Holds a context and a TradeAccount. getView inflates the tradeactivity_account layout and puts
 * the account's user id into tv_username.
 */
package com.evnetra.htjy.android.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * Account row of the trade list; tapping it (TradeItemClickListener) logs in to another account.
 */
public class AccountListItem implements ListItem {
	Context context;
	TradeAccount account;

	public AccountListItem(Context context) {
		this.context = context;
	}

	public TradeAccount getAccount() {
		return account;
	}

	public void setAccount(TradeAccount account) {
		this.account = account;
	}

	public int getLayoutId() {
		return ResourceLookup.getLayoutId("tradeactivity_account");
	}

	@Override
	public View getView(int position, View convertView, LayoutInflater inflater) {
		// Inflates a new row on every call and ignores convertView, so no row is recycled.
		View view = inflater.inflate(getLayoutId(), null);
		TextView nameView = (TextView) view.findViewById(ResourceLookup.getViewId("tv_username"));
		// setAccount must be called first, or account is null and this call fails with a
		// NullPointerException.
		nameView.setText(account.getUserId());
		return view;
	}
}
