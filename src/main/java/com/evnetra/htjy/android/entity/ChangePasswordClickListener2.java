/*
 * Handles the change-password button of an account row. For the auto-login account on the app's
 * current platform and envir numbers, it opens ChangePassword with the row's envir, platform text
 * and name. For any other account it asks to switch first, and SwitchAccountConfirmListener2
 * starts that switch.
 */
package com.evnetra.htjy.android.entity;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.activity.trade.ChangePassword;
import com.evnetra.htjy.android.util.CommonUtils;

class ChangePasswordClickListener2 implements View.OnClickListener {

	final AccountItemHolder2 holder;
	
	ChangePasswordClickListener2(AccountListAdapter adapter, AccountItemHolder2 h)
	{
		this.holder = h;
		this.outer = adapter;
	}
	
	@Override
	public void onClick(View v) {
        Intent intent = new Intent(outer.context, ChangePassword.class);
        if (outer.account.getAutoLogin().equals("1") && 
                outer.account.getPlatformNumber() == outer.app.getPlatformNumber() &&
                outer.account.getEnvirNumber() == outer.app.getEnvirNumber()) {
            // These extras come from the row holder, not from the account object.
            intent.putExtra("envir", holder.envir);
            intent.putExtra("platform", holder.platformView.getText().toString());
            intent.putExtra("name", holder.nameView.getText().toString());
            
            outer.context.startActivity(intent);
        } else {
            CommonUtils.showOkCancelDialog(outer.context, 
                    "切换账户", "修改非登录账号密码需先切换账户,确定?", new SwitchAccountConfirmListener2(this));
        }
	}
	
	final AccountListAdapter outer;
}
