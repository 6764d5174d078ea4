/*
 * Service page that shows either a logged-out or a logged-in layout, depending on whether
 * AccountDao holds an Ht account. initViews finds the views by resource name and sends the
 * user-info, login and three account-text clicks to one ServiceClickListener. onResume calls
 * fetchData, so the page is rebuilt from stored data each time it returns to the foreground. When
 * logged in, it shows the nickname and id, then either a no-trade-account block or the current
 * account with a masked user id and a server label from app3.
 */
package com.evnetra.htjy.android.activity.service;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.TradeAccount;
import com.evnetra.htjy.android.entity.user.HtUserInfo;

public class HtServiceActivity extends AbstractServiceActivity {

	@Override
	public int getLayoutId() {
		return ResourceLookup.getLayoutId("ht_serviceactivity");
	}

	protected LinearLayout goToLoginLayout;
	protected LinearLayout hasLoginLayout;
	protected RelativeLayout loginLayout;
	protected RelativeLayout userInfoLayout;
	protected RelativeLayout haveTradeAccountLayout;
	protected RelativeLayout noTradeAccountLayout;
	
	protected TextView htIdText;
	protected TextView nicknameText;
	protected TextView currentTradeAccountText;
	
	protected TextView registerAccountText;
	protected TextView addAccountText;
	protected TextView manageAccountText;
	
	@Override
	public void initViews() {
		super.initViews();
		
		goToLoginLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("layout_go_to_login"));
		hasLoginLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("layout_has_login"));
		
		haveTradeAccountLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("layout_have_trade_account"));
		noTradeAccountLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("layout_no_trade_account"));
		
		loginLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("layout_login"));
		userInfoLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("layout_userinfo"));

		// One listener instance serves all five clickable views, so it has to tell them apart by
		// view id.
		ServiceClickListener listener = new ServiceClickListener(this);
		userInfoLayout.setOnClickListener(listener );
		loginLayout.setOnClickListener(listener );
		currentTradeAccountText = (TextView) findViewById(ResourceLookup.getViewId("tv_current_trade_account"));
		
		nicknameText =(TextView) findViewById(ResourceLookup.getViewId("tv_nickname"));
		htIdText =(TextView) findViewById(ResourceLookup.getViewId("tv_htid"));
		
		registerAccountText =(TextView) findViewById(ResourceLookup.getViewId("tv_register_account"));
		addAccountText =(TextView) findViewById(ResourceLookup.getViewId("tv_add_account"));
		manageAccountText =(TextView) findViewById(ResourceLookup.getViewId("tv_manage_account"));
		
		registerAccountText.setOnClickListener( listener);
		addAccountText.setOnClickListener( listener);
		manageAccountText.setOnClickListener( listener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, not only on creation, so account changes made while this page was
		// in the background appear on return.
		fetchData();

	}
	
	/**
	 * 获取用户信息，填充页面
	 * 
	 */
	protected void fetchData() {
		HtUserInfo userInfo = new AccountDao(context).getHtAccount();

		if (userInfo == null) {
			// 未登录
			hasLoginLayout.setVisibility(View.GONE);
			goToLoginLayout.setVisibility(View.VISIBLE);
		} else {
			hasLoginLayout.setVisibility(View.VISIBLE);
			goToLoginLayout.setVisibility(View.GONE);

			// A null or empty nickname shows the placeholder "not filled in" instead.
			nicknameText.setText(TextUtils.isEmpty(userInfo.getNickName())?"未填写":userInfo.getNickName());
			htIdText.setText(userInfo.getHtId());
			
			// 交易账号
			if (userInfo.getTradeAccounts() == null
					|| userInfo.getTradeAccounts().size() == 0) {
				// Reached for both a null trade-account list and an empty one.
				haveTradeAccountLayout.setVisibility(View.GONE);
				noTradeAccountLayout.setVisibility(View.VISIBLE);

			} else {
				haveTradeAccountLayout.setVisibility(View.VISIBLE);
				noTradeAccountLayout.setVisibility(View.GONE);

				// While app3 is not ready, a fixed "not yet logged into the trading system" text
				// replaces the account details.
				if (!app3.getReady()) {
					currentTradeAccountText.setText("尚未登录交易系统");
				} else {
					TradeAccount account = app3.getConfig();
					
					String server = app3.getPriceTextFor(account.getPlatformNumber(), account.getEnvirNumber());
					
					String num = account.getUserId();
					
					// Keeps only the last four characters behind six asterisks, so "1234567890"
					// becomes "******7890"; an id of four or fewer characters, such as "123", is
					// kept whole as "******123".
					num = "******" + num.substring(num.length()>4?num.length()-4:0);
					
					currentTradeAccountText.setText(num + "（"+server+"）");
				}
			}
		}
	}
}
