/*
 * Main four-tab screen for this variant. In onCreate, after the superclass runs, it starts the
 * Baidu push service if PushHelper reports it is not yet running, and registers push tags taken
 * from the application's config. Both steps are skipped when the inherited restarted flag is set.
 * initViews fills the inherited tabHost with four tabs, each backed by an activity intent.
 * setupTabs reads a tab index extra and opens the Login screen for index 0 or 1.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.baidu.android.pushservice.PushManager;
import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.message.MessageActivity;
import com.evnetra.htjy.android.activity.price.PriceActivity;
import com.evnetra.htjy.android.activity.service.HtnyServiceActivity;
import com.evnetra.htjy.android.activity.trade.Login;
import com.evnetra.htjy.android.activity.trade.TradeActivity;
import com.evnetra.htjy.android.entity.NormalAppKeyEntity;
import com.evnetra.htjy.android.receiver.PushHelper;
import com.evnetra.htjy.android.view.TabViewBuilder;

import java.util.List;

public class HtnyMainTabActivity extends AbstractMainTabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// restarted is inherited, so push setup runs only when the superclass leaves it false.
		if (!restarted) {

			// 用 PushManager.startWork() 开启推送服务
			if (!PushHelper.isPushStarted(getApplicationContext())) {
				// The third argument is the string that PushHelper.getMetaValue returns for
				// "api_key".
				PushManager.startWork(getApplicationContext(), 0, PushHelper
						.getMetaValue(HtnyMainTabActivity.this, "api_key"));
			}
			// 设置Tag
			NormalAppKeyEntity entity = ((MyApplication) getApplication()).getBmConfig();
			// If there is no config entity or its tag is null, no tags are sent and any tags set
			// earlier stay as they were.
			if (entity != null) {
				String tag = entity.getTag();
				if (tag != null) {
					// The raw tag string is split by PushHelper, so its format is defined there.
					List<String> tags = PushHelper.splitTags(tag);
					PushManager.setTags(getApplicationContext(), tags);
				}
			}
		}
	}

	@Override
	public void setupTabs() {
		// -1 is returned when the extra is missing, and the negative check below then skips both
		// branches.
		int index = getIntent().getIntExtra("MAINTABACTIVITY.KEY_TAB_ID", -1);

		if (index >= 0) {
			// Index 0 opens Login marked as coming from the lead page. Index 1 first selects the
			// tab named by tabTag, which initViews sets to "hq", and then opens Login for message
			// verification. Both use request code 5.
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
		tabHost = this.getTabHost();
		tabHost.setup();// 初始化TabHost容器...
		tabHost.getTabWidget().setDividerDrawable(null);

		// title, tabTags, icons and activitys are parallel arrays indexed by tab position, so
		// adding a tab means extending all four together.
		String[] title = { "行情", "交易", "资讯", "服务" };
		String[] tabTags = { "hq", "jy", "zx", "fw" };
		tabTag = "hq";

		int[] icons = { ResourceLookup.getDrawableId("maintabactivity_tab_widget_price_icon_selector"),
				ResourceLookup.getDrawableId("maintabactivity_tab_widget_trade_icon_selector"),
				ResourceLookup.getDrawableId("maintabactivity_tab_widget_info_icon_selector"),
				ResourceLookup.getDrawableId("maintabactivity_tab_widget_service_icon_selector"), };
		Class<?>[] activitys = new Class<?>[] { PriceActivity.class, TradeActivity.class, MessageActivity.class,
				HtnyServiceActivity.class };

		View tabView;
		for (int i = 0; i < tabTags.length; i++) {
			// Only the third tab ("zx") receives the inherited unread flag; every other tab passes
			// false.
			if (i == 2) {
				tabView = TabViewBuilder.createTabView(HtnyMainTabActivity.this, i, icons, title, unread);
			} else {
				tabView = TabViewBuilder.createTabView(HtnyMainTabActivity.this, i, icons, title, false);
			}
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]).setIndicator(tabView);
			tabSpec.setContent(new Intent(this, activitys[i]));
			tabHost.addTab(tabSpec);

			// getChildAt(i) is the indicator that addTab just created, so the background must be
			// set after addTab.
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(ResourceLookup.getDrawableId("maintabactivity_tab_widget_bg_selector"));
			// Each pass replaces the previous listener, so one HtnyTabChangeListener stays
			// registered.
			tabHost.setOnTabChangedListener(new HtnyTabChangeListener(this));
		}
	}

}
