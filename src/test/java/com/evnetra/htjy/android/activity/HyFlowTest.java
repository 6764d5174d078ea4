/*
 * Drives the default flavor, under the plain Robolectric runner, from the agreement screen through
 * the Hy guide to the main tabs. Choosing the create control on the guide's last page opens the
 * main tabs and also starts the trade login.
 */
package com.evnetra.htjy.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.message.MessageActivity;
import com.evnetra.htjy.android.activity.price.PriceActivity;
import com.evnetra.htjy.android.activity.service.HyServiceActivity;
import com.evnetra.htjy.android.activity.trade.Login;
import com.evnetra.htjy.android.activity.trade.TradeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServers;

/** The Hy build (the default one): launcher to main tabs. */
@RunWith(RobolectricTestRunner.class)
public class HyFlowTest {
	/**
	 * Started before the class's tests and stopped after them.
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
		// The Hy flavor's own agreement string, looked up by name at run time.
		assertEquals(agree.getString(ResourceLookup.getStringId("service_use_deal_hy")), deal.getText().toString());
		Activity guide = Flow.agree(agree);
		assertEquals(HyGuideActivity.class, guide.getClass());
		Flow.swipeToEnd(guide);
		Flow.tap(guide, "radio_create");
		assertTrue(guide.isFinishing());
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(HyMainTabActivity.class.getName(), next.getComponent().getClassName());
		HyMainTabActivity main = Flow.open(next);
		// "open an account": the trade login, on its verify-phone page
		Intent login = Flow.started(Login.class);
		// The login intent must carry MESSAGEVERIFY set to true; the false default makes a missing
		// extra fail the check.
		assertTrue(login.getBooleanExtra("MESSAGEVERIFY", false));
		// The four tab labels pair, in order, with the activity class each tab hosts; here the
		// fourth is the Hy service screen.
		Flow.checkTabs(main, new String[] { "行情", "交易", "资讯", "服务" },
				new Class<?>[] { PriceActivity.class, TradeActivity.class, MessageActivity.class, HyServiceActivity.class });
		// The about screen is checked against the Hy app name and the unprefixed big launcher
		// icon.
		Flow.checkAbout(main, "app_name_hy", "ic_launcher_big");
	}
}
