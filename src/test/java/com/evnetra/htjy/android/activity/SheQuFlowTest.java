/*
 * Drives the shequ flavor from the agreement screen through its guide to the main tabs. The login
 * control on the guide's last page opens the main tabs and also starts the trade login, marked as
 * coming from the guide. The tabs keep the other flavors' labels but host the Ht service screen.
 */
package com.evnetra.htjy.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evnetra.htjy.android.FlavorTestRunner;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.message.MessageActivity;
import com.evnetra.htjy.android.activity.price.PriceActivity;
import com.evnetra.htjy.android.activity.service.HtServiceActivity;
import com.evnetra.htjy.android.activity.trade.Login;
import com.evnetra.htjy.android.activity.trade.TradeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServers;

/** The SheQu build: launcher to main tabs. */
@RunWith(FlavorTestRunner.class)
@FlavorTestRunner.Flavor("shequ")
public class SheQuFlowTest {
	/**
	 * Started once before the class's tests and stopped after them.
	 */
	static StubServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	@Test
	public void launcherAgreementGuideMainTabs() throws Exception {
		AgreeActivity agree = Flow.toAgreement();
		TextView deal = (TextView) agree.findViewById(ResourceLookup.getViewId("tv_use_deal"));
		assertEquals(agree.getString(ResourceLookup.getStringId("service_use_deal_shequ")), deal.getText().toString());
		Activity guide = Flow.agree(agree);
		assertEquals(SheQuGuideActivity.class, guide.getClass());
		Flow.swipeToEnd(guide);
		// radio_login closes the guide and queues SheQuMainTabActivity as the next started screen.
		Flow.tap(guide, "radio_login");
		assertTrue(guide.isFinishing());
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(SheQuMainTabActivity.class.getName(), next.getComponent().getClassName());
		SheQuMainTabActivity main = Flow.open(next);
		// "log in": the trade login, as led from the guide
		Intent login = Flow.started(Login.class);
		// The login learns that it was opened from the guide through LEAD_PAGE, set to
		// fromleadpage.
		assertEquals("fromleadpage", login.getStringExtra("LEAD_PAGE"));
		Flow.checkTabs(main, new String[] { "行情", "交易", "资讯", "服务" },
				new Class<?>[] { PriceActivity.class, TradeActivity.class, MessageActivity.class, HtServiceActivity.class });
		// This flavor's about screen uses the unsuffixed app name and launcher icon resources.
		Flow.checkAbout(main, "app_name", "ic_launcher_big");
	}
}
