/*
 * Main four-tab screen for this variant. onCreate starts PushService unless the inherited
 * restarted flag is set. initViews builds four tabs on the inherited tabHost, each with an icon, a
 * title and an activity intent as its content. setupTabs reads an optional tab index extra from
 * the launching intent and uses it to open the Login screen.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.message.MessageActivity;
import com.evnetra.htjy.android.activity.price.PriceActivity;
import com.evnetra.htjy.android.activity.service.HyServiceActivity;
import com.evnetra.htjy.android.activity.trade.Login;
import com.evnetra.htjy.android.activity.trade.TradeActivity;
import com.evnetra.htjy.android.service.PushService;
import com.evnetra.htjy.android.view.TabViewBuilder;

public class HyMainTabActivity extends AbstractMainTabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// restarted is inherited; the service is started only when it is false.
		if (!restarted) {
			Intent service = new Intent(HyMainTabActivity.this, PushService.class);
			startService(service);
		}
	}

	@Override
	public void setupTabs() {
		// A missing extra yields -1, which the check below ignores.
		int index = getIntent().getIntExtra("MAINTABACTIVITY.KEY_TAB_ID", -1);

		if (index >= 0) {
			// Index 0 opens Login with the lead-page marker. Index 1 first switches to the tabTag
			// tab ("hq" after initViews) and then opens Login in message-verify mode. Both share
			// request code 5, and other non-negative values do nothing.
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

		// The four arrays here are parallel by tab position and must keep equal lengths, because
		// the loop indexes them all with i up to tabTags.length.
		String[] title = { "行情", "交易", "资讯", "服务" };
		String[] tabTags = { "hq", "jy", "zx", "fw" };
		tabTag = "hq";

		int[] icons = { ResourceLookup.getDrawableId("maintabactivity_tab_widget_price_icon_selector"),
				ResourceLookup.getDrawableId("maintabactivity_tab_widget_trade_icon_selector"),
				ResourceLookup.getDrawableId("maintabactivity_tab_widget_info_icon_selector"),
				ResourceLookup.getDrawableId("maintabactivity_tab_widget_service_icon_selector"), };
		Class<?>[] activitys = new Class<?>[] { PriceActivity.class, TradeActivity.class, MessageActivity.class,
				HyServiceActivity.class };

		View tabView;
		for (int i = 0; i < tabTags.length; i++) {
			// Only tab 2 ("zx") shows the inherited unread state; the rest are built with false.
			if (i == 2) {
				tabView = TabViewBuilder.createTabView(HyMainTabActivity.this, i, icons, title, unread);
			} else {
				tabView = TabViewBuilder.createTabView(HyMainTabActivity.this, i, icons, title, false);
			}
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]).setIndicator(tabView);
			tabSpec.setContent(new Intent(this, activitys[i]));
			tabHost.addTab(tabSpec);

			// The child at i exists only after addTab, which is why the background is applied
			// here.
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(ResourceLookup.getDrawableId("maintabactivity_tab_widget_bg_selector"));
			// Reassigned on every pass; the last HyTabChangeListener set is the one that stays
			// active.
			tabHost.setOnTabChangedListener(new HyTabChangeListener(this));
		}
	}
}
