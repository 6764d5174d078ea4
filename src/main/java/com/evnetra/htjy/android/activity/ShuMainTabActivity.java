/*
 * Main tab screen. On first creation it starts the price push service, increments a creation
 * counter in shared preferences, starts push work with the api_key meta value and applies tags
 * from the app config. initViews builds four tabs that each host an activity, and setupTabs reacts
 * to a tab id in the launching intent by opening Login. The restarted flag and the tabHost, tabTag
 * and unread fields come from AbstractMainTabActivity.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.baidu.android.pushservice.PushManager;
import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.message.RankListActivity;
import com.evnetra.htjy.android.activity.price.PriceActivity;
import com.evnetra.htjy.android.activity.trade.TradeActivity;
import com.evnetra.htjy.android.entity.NormalAppKeyEntity;
import com.evnetra.htjy.android.receiver.PushHelper;
import com.evnetra.htjy.android.service.ShuPushService;
import com.evnetra.htjy.android.util.PrefsHelper;
import com.evnetra.htjy.android.view.TabViewBuilder;

import java.util.List;

/** 
 * 
 * 此Activity用于显示父Group (属于TabActivity)
 */
public class ShuMainTabActivity extends AbstractMainTabActivity {
	  /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The whole block, push setup included, is skipped when restarted is true.
    	if(!restarted){
    		//开启行情服务
        	startService(new Intent(context,ShuPushService.class));
        	PrefsHelper prefs = new PrefsHelper(this, "Htjy_Price_Setting_SharedPreferences");
        	// tab_c reads as 0 when absent, so the first run stores 1, the next run 2, and so on.
        	int tabCount = prefs.getInt(this, "tab_c", 0);
        	tabCount++;
        	prefs.putInt(this, "tab_c", tabCount);
    	
    	if (!PushHelper.isPushStarted(getApplicationContext())) {}
    	
    	//启动推送服务
		PushManager.startWork(getApplicationContext(), 0, 
				PushHelper.getMetaValue(this,"api_key"));
		// 设置tag信息
		final NormalAppKeyEntity ent = ((MyApplication) getApplication()).getBmConfig();
		// Tags are applied only when both the config and its tag string are non-null; splitTags
		// turns the string into the list that setTags takes.
		if (ent != null) {
			final String tags = ent.getTag();
			if (tags != null) {
				List<String> tag = PushHelper.splitTags(tags);
				PushManager.setTags(getApplicationContext(), tag);
			}
		}
		}
    }
    
	@Override
	public void setupTabs() {
		// The default -1 means no tab id was passed, and nothing happens. 0 opens Login marked as
		// coming from the lead page, 1 restores the remembered tab and opens Login with
		// MESSAGEVERIFY set, and any other value is ignored.
		int tabNum = getIntent().getIntExtra("MAINTABACTIVITY.KEY_TAB_ID", -1);
		if(tabNum >=0){
			if (tabNum == 0) {
				Intent mIntent = new Intent(ShuMainTabActivity.this,
						com.evnetra.htjy.android.activity.trade.Login.class);
				mIntent.putExtra("LEAD_PAGE", "fromleadpage");
				startActivityForResult(mIntent, 5);
			} else if (tabNum == 1) {
				getTabHost().setCurrentTabByTag(tabTag);
				Intent mIntent = new Intent(
						 ShuMainTabActivity.this,
						com.evnetra.htjy.android.activity.trade.Login.class);
				mIntent.putExtra("MESSAGEVERIFY", true);
				startActivityForResult(mIntent, 5);
			}
		}
	}
	
	@Override
	public void initViews() {
		tabHost = getTabHost();
		tabHost.setup();
		// 去掉Tab的分隔竖线  
		tabHost.getTabWidget().setDividerDrawable(null); 

		// The four arrays are parallel: index i gives the title, tag, icon and hosted activity of
		// tab i, so they must keep the same length and order.
		final String tabTagTitles[] = { "行情", "交易", "赛况", "服务" };
		final String tabTags[] = { "hq", "jy", "zx", "fw" };
		// hq, the first tab, is the fallback the trade guard returns to until another tab is
		// chosen.
		tabTag = tabTags[0];
		final int[] tabTagIcons = {
				ResourceLookup.getDrawableId("maintabactivity_tab_widget_price_icon_selector"), 
				ResourceLookup.getDrawableId("maintabactivity_tab_widget_trade_icon_selector"),
				ResourceLookup.getDrawableId("maintabactivity_tab_widget_dasai_icon_selector"), 
				ResourceLookup.getDrawableId("maintabactivity_tab_widget_service_icon_selector") };
		final Class<?> classes[] = {
				PriceActivity.class, 
				TradeActivity.class,
				RankListActivity.class,
				com.evnetra.htjy.android.activity.service.HtServiceActivity.class };
		for (int i = 0; i < tabTagIcons.length; i++) {
			View view = null;
			// Only the third tab, index 2, passes the unread flag to its indicator; the others are
			// built with false.
			if(i == 2){
				view = TabViewBuilder.createTabView(this,i, tabTagIcons, tabTagTitles,unread);
			}else{
				view = TabViewBuilder.createTabView(this,i, tabTagIcons, tabTagTitles,false);
			}
			TabHost.TabSpec spec = tabHost.newTabSpec(tabTags[i]).setIndicator(
					view);
			Intent intent = new Intent(this, classes[i]);
			spec.setContent(intent);
			tabHost.addTab(spec);
			tabHost.getTabWidget()
					.getChildAt(i)
					.setBackgroundResource(
							ResourceLookup.getDrawableId("maintabactivity_tab_widget_bg_selector"));

			tabHost.setOnTabChangedListener(new ShuTabChangeListener(
					ShuMainTabActivity.this));
		}
	}
}
