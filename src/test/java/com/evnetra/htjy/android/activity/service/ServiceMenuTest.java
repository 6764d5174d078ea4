/*
 * Checks the service tab inside the main tab activity: that each menu row starts its screen, that
 * the calculator needs a trade login, and the calculator's figures. openServiceTab switches to the
 * "fw" tab, takes the embedded activity from the local activity manager, and drains the intents
 * already started. After that, each getNextStartedActivity call returns the intent of the row just
 * clicked. The calculator's result screen is built from the intent its submit button starts, and
 * its six fields are read back as one string.
 */
package com.evnetra.htjy.android.activity.service;

import static com.evnetra.htjy.android.activity.service.HtAccountTest.click;
import static com.evnetra.htjy.android.activity.service.HtAccountTest.type;
import static com.evnetra.htjy.android.activity.service.HtAccountTest.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evnetra.htjy.android.TradeSession;
import com.evnetra.htjy.android.activity.HyMainTabActivity;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

/** The service tab (tab 4 of the main tab): its menu, and the calculator it opens after a trade login. */
@RunWith(RobolectricTestRunner.class)
public class ServiceMenuTest {
	static StubServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	Activity serviceTab;

	/** The main tab, switched to its fourth tab (fw). */
	private void openServiceTab() {
		HyMainTabActivity main = Robolectric.buildActivity(HyMainTabActivity.class).setup().get();
		main.getTabHost().setCurrentTabByTag("fw");
		serviceTab = main.getLocalActivityManager().getCurrentActivity();
		// Each call removes one started intent, and the loop ends at null, leaving the queue empty
		// for the clicks that follow.
		while (shadowOf(serviceTab).getNextStartedActivity() != null) {
			// what the main tab started on its own
		}
	}

	/**
	 * Builds the started activity to show that it launches, then returns the class named by the
	 * intent's component.
	 */
	private Class<?> opens(String row) throws Exception {
		click(serviceTab, row);
		Intent next = shadowOf(serviceTab).getNextStartedActivity();
		Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup();
		return Class.forName(next.getComponent().getClassName());
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		// Only the app start runs, with no trade login, so the calculator row shows the
		// must-log-in alert instead of opening.
		TradeSession.startApp();
		openServiceTab();
		assertEquals(HyServiceActivity.class, serviceTab.getClass());
		assertEquals(WeiboActivity.class, opens("layout_weibo"));
		assertEquals(WeixinActivity.class, opens("layout_weixin_public"));
		assertEquals(UseDealActivity.class, opens("layout_protocol"));
		assertEquals(AboutActivity.class, opens("layout_about"));
		click(serviceTab, "layout_monijisuan_public");
		assertEquals("您必须先登录,才能使用计算器",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void calculatorComputesMarginFeesAndResult() throws Exception {
		// Logs in to the stub trade server as account 88000001; the returned map's "result" entry
		// must be true.
		assertEquals(true, TradeSession.login(servers, "88000001", "123456", 1).get("result"));
		openServiceTab();
		click(serviceTab, "layout_monijisuan_public");
		AnalogCalActivity cal = Robolectric.buildActivity(AnalogCalActivity.class,
				shadowOf(serviceTab).getNextStartedActivity()).setup().get();
		// the trade server's first commodity: 1000 a hand, margin rate 0.08
		assertEquals("现货黄金", text(cal, "product_name_analogcal"));
		// Submitting with empty fields only shows the invalid-value toast and starts no result
		// screen.
		click(cal, "btnanalogcalsubmit");
		assertEquals("请填写正确的数值", ShadowToast.getTextOfLatestToast());
		// Trace: 2 hands × 1000 × 380 = 760000 opened, 2 × 1000 × 390 = 780000 closed; fees 760000
		// × 8/10000 = 608 and 780000 × 8/10000 = 624; margin 760000 × 0.08 = 60800; total fee
		// 1232; result 20000 − 1232 = 18768.
		type(cal, "input_hand_num", "2");
		type(cal, "et_create_price", "380.00");
		type(cal, "input_drop_price", "390.00");
		type(cal, "input_shouxu_xishu", "8");
		// bought: opened at 760000, closed at 780000, fees 8/10000 each way
		assertEquals("[1000.00千克, 608.00, 624.00, 60800.00, 1232.00, 18768.00]", result(cal));
		// Selling reverses the direction of the price move: −20000 − 1232 = −21232, while the
		// other five values stay the same.
		click(cal, "analogcal_sell");
		assertEquals("[1000.00千克, 608.00, 624.00, 60800.00, 1232.00, -21232.00]", result(cal));
	}

	private static String text(Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/** The six values the result screen shows after submitting. */
	private static String result(AnalogCalActivity cal) {
		// Each call submits again and builds a fresh result activity, so the values reflect the
		// current inputs and direction.
		click(cal, "btnanalogcalsubmit");
		Activity result = Robolectric.buildActivity(AnalogCalResultActivity.class, shadowOf(cal).getNextStartedActivity())
				.setup().get();
		String[] shown = new String[6];
		String[] ids = { "result_deal_mm", "result_create_fee", "result_drop_fee", "result_bao", "result_fee", "result_getset" };
		for (int i = 0; i < ids.length; i++) {
			shown[i] = text(result, ids[i]);
		}
		return Arrays.toString(shown);
	}
}
