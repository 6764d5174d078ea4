/*
 * Handles a tap on an account name. If the account passes the same logged-in test used for the row
 * highlight, it sets switchFlag to 1 and calls switchAccount. Otherwise it shows an OK/Cancel
 * dialog whose handler is AccountLoginRedirectListener.
 */
package com.evnetra.htjy.android.entity;

import android.view.View;

import com.evnetra.htjy.android.util.CommonUtils;

class SwitchAccountClickListener implements View.OnClickListener {
		final AccountListAdapter2 adapter;

		SwitchAccountClickListener(AccountListAdapter2 adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			if (adapter.account.getAutoLogin().equals("1")&&adapter.account.getPlatformNumber()==adapter.app.getPlatformNumber()&&adapter.account.getEnvirNumber()==adapter.app.getEnvirNumber()) {
				//switch account
				adapter.switchFlag=1;
				// switchFlag is already 1 when the load task starts.
				adapter.switchAccount();
			}
			else{
				//登录该账户
				CommonUtils.showOkCancelDialog(adapter.context, "切换账户","查看非登录账户信息需先切换账户,确定切换账户?",
						new AccountLoginRedirectListener(this));
				
			}
		}
	}
