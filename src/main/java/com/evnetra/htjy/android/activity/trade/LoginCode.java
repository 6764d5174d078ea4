/*
 * Decides which login fragment to show and gives it the credentials. They come from the intent
 * extras when a userid extra is present; otherwise they come from the saved trade account marked
 * for auto-login. The captcha fragment is shown when AccountApi reports the switch on for that
 * platform and environment, or when there is no password. Otherwise the no-captcha fragment is
 * shown.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.AccountApi;
import com.evnetra.htjy.android.activity.BaseFragmentActivity;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.TradeAccount;

import java.util.List;

public class LoginCode extends BaseFragmentActivity {

	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	Bundle args;
	Intent intent;
	Context context;
	
	String userId;
	String pwd;
	int envirNumber,platformNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("logincode"));
		context = this;
		intent = getIntent();
		// When several accounts have autoLogin "1", the last one wins. When none does, userId and
		// pwd stay null and both numbers stay 0.
		if (intent.getStringExtra("userid") == null) {
			AccountDao dao = new AccountDao(context);
			List<TradeAccount> accounts = dao.getVisibleTradeAccounts();
			for (TradeAccount account : accounts) {
				if (account.getAutoLogin().equals("1")) {
					pwd = account.getPassword();
					userId = account.getUserId();
					envirNumber = account.getEnvirNumber();
					platformNumber = account.getPlatformNumber();
				}
			}
		} else {
			userId = intent.getStringExtra("userid");
			pwd = intent.getStringExtra("pwd");
			// Numbers missing from the extras become -1.
			envirNumber = intent.getIntExtra("envirnumber", -1);
			platformNumber = intent.getIntExtra("platformnumber", -1);
		}
		
		args=new Bundle();
		args.putString("userid", userId);
		args.putString("pwd", pwd);
		args.putInt("envirnumber", envirNumber);
		args.putInt("platformnumber", platformNumber);
		
		AccountApi api=new AccountApi(context);
		// Without a stored password the no-captcha login cannot run, so the captcha fragment is
		// used then as well.
		if(api.isSwitchOn(platformNumber, envirNumber))
			showCodeFragment();
		else {
			if(pwd==null)
				showCodeFragment();
			else showLoginFragment();
		}
	}
	
	private void showLoginFragment() {
		fragmentManager = getSupportFragmentManager();
		LoginNoCodeFragment mf = new LoginNoCodeFragment();
		mf.setArguments(args);
		transaction = fragmentManager.beginTransaction();
		// replace swaps out whatever fragment the ll_ft container already holds.
		transaction.replace(ResourceLookup.getViewId("ll_ft"), mf);

		transaction.commit();
	}
	private void showCodeFragment() {
		fragmentManager = getSupportFragmentManager();
		LoginCodeFragment cf = new LoginCodeFragment();
		cf.setArguments(args);
		transaction = fragmentManager.beginTransaction();
		transaction.replace(ResourceLookup.getViewId("ll_ft"), cf);

		transaction.commit();
	}
}
