/*
 * Drives the htny flavor from the agreement screen through its guide to the main tab screen. Along
 * the way it checks the flavor's agreement text, its tab labels and hosted classes, and its
 * about-screen resources. It then builds a fresh AgreeActivity in the same test, to check that a
 * second start goes through the guide, which finishes at once, straight to the main tabs.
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
import com.evnetra.htjy.android.activity.service.HtnyServiceActivity;
import com.evnetra.htjy.android.activity.trade.TradeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServers;

/** The Htny build: launcher to main tabs. */
@RunWith(FlavorTestRunner.class)
@FlavorTestRunner.Flavor("htny")
public class HtnyFlowTest {
	/**
	 * Shared by the class: started once before its tests and stopped once after them.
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
		// The agreement text must come from the htny string resource, not from another flavor's.
		assertEquals(agree.getString(ResourceLookup.getStringId("service_use_deal_htny")), deal.getText().toString());
		Activity guide = Flow.agree(agree);
		assertEquals(HtnyGuideActivity.class, guide.getClass());
		Flow.swipeToEnd(guide);
		// On the last guide page, the finish control closes the guide and queues the main tab
		// screen as the next started activity.
		Flow.tap(guide, "radio_finish");
		assertTrue(guide.isFinishing());
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(HtnyMainTabActivity.class.getName(), next.getComponent().getClassName());
		HtnyMainTabActivity main = Flow.open(next);
		Flow.checkTabs(main, new String[] { "行情", "交易", "资讯", "服务" },
				new Class<?>[] { PriceActivity.class, TradeActivity.class, MessageActivity.class, HtnyServiceActivity.class });
		Flow.checkAbout(main, "app_name_htny", "htny_ic_launcher_big");

		// a later start passes the agreement and the guide by
		shadowOf(main.getApplication()).clearNextStartedActivities();
		AgreeActivity again = Robolectric.buildActivity(AgreeActivity.class).setup().get();
		Activity guideAgain = Flow.open(shadowOf(again).getNextStartedActivity());
		assertEquals(HtnyGuideActivity.class, guideAgain.getClass());
		assertTrue(guideAgain.isFinishing());
		assertEquals(HtnyMainTabActivity.class.getName(), shadowOf(guideAgain).getNextStartedActivity().getComponent().getClassName());
	}
}
