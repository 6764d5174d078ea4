/*
 * Main four-tab screen for this variant, whose fourth tab shows HtServiceActivity. onCreate starts
 * PushService unless the inherited restarted flag is set. initViews builds the four tabs on the
 * inherited tabHost. setupTabs reads a tab index extra from the launching intent and opens Login
 * for index 0 or 1.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.message.MessageActivity;
import com.evnetra.htjy.android.activity.price.PriceActivity;
import com.evnetra.htjy.android.activity.service.HtServiceActivity;
import com.evnetra.htjy.android.activity.trade.Login;
import com.evnetra.htjy.android.activity.trade.TradeActivity;
import com.evnetra.htjy.android.service.PushService;
import com.evnetra.htjy.android.view.TabViewBuilder;

/** 社区版 主界面 */
public class SheQuMainTabActivity extends AbstractMainTabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// restarted comes from AbstractMainTabActivity; the service starts only when it is false.
		if (!restarted) {
			// 启动推送服务
			Intent service = new Intent(SheQuMainTabActivity.this, PushService.class);
			startService(service);
		}
	}

	@Override
	public void setupTabs() {
		// -1 is returned when the extra is absent, so nothing is opened.
		int index = getIntent().getIntExtra("MAINTABACTIVITY.KEY_TAB_ID", -1);

		if (index >= 0) {
			// Index 0 opens Login marked "fromleadpage". Index 1 selects the tabTag tab ("hq") and
			// then opens Login with MESSAGEVERIFY set. Request code 5 is used in both cases, and
			// any other index is ignored.
			if (index == 0) {
				Intent intent = new Intent(this, Login.class);
				intent.putExtra("LEAD_PAGE", "fromleadpage");
				startActivityForResult(intent, 5);
			} else if (index == 1) {
				getTabHost().setCurrentTabByTag(tabTag);
				Intent intent = new Intent(this, Login.class);
				intent.putExtra("MESSAGEVERIFY", true);
				startActivityForResult(intent, 5);
			}
		}
	}

	@Override
	public void initViews() {
		tabHost = getTabHost();
		tabHost.setup();// 初始化TabHost容器...
		tabHost.getTabWidget().setDividerDrawable(null);

		// title, tabTags, icons and activitys line up by position, and the loop bound is taken
		// from tabTags.
		String[] title = { "行情", "交易", "资讯", "服务" };
		String[] tabTags = { "hq", "jy", "zx", "fw" };
		tabTag = "hq";

		int[] icons = { ResourceLookup.getDrawableId("maintabactivity_tab_widget_price_icon_selector"),
				ResourceLookup.getDrawableId("maintabactivity_tab_widget_trade_icon_selector"),
				ResourceLookup.getDrawableId("maintabactivity_tab_widget_info_icon_selector"),
				ResourceLookup.getDrawableId("maintabactivity_tab_widget_service_icon_selector"), };
		Class<?>[] activitys = new Class<?>[] { PriceActivity.class, TradeActivity.class, MessageActivity.class,
				HtServiceActivity.class };

		View tabView;
		for (int i = 0; i < tabTags.length; i++) {
			// Only the third tab gets the inherited unread flag; the other tabs pass false.
			if (i == 2) {
				tabView = TabViewBuilder.createTabView(SheQuMainTabActivity.this, i, icons, title, unread);
			} else {
				tabView = TabViewBuilder.createTabView(SheQuMainTabActivity.this, i, icons, title, false);
			}
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]).setIndicator(tabView);
			tabSpec.setContent(new Intent(this, activitys[i]));
			tabHost.addTab(tabSpec);

			// Indexes the indicator just added by addTab, so this must follow it.
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(ResourceLookup.getDrawableId("maintabactivity_tab_widget_bg_selector"));
			// Set again on every iteration, leaving one SheQuMainTabChangeListener registered.
			tabHost.setOnTabChangedListener(new SheQuMainTabChangeListener(this));
		}
	}
}
