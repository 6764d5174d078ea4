/*
 * Exercises the shu flavor's guide, whose last page is a phone sign-up form. The number asks the
 * servers for an SMS code, a verify screen checks the code, and an account-opening screen opens
 * the trade account. Each screen's result is handed back by hand up to the guide, which then opens
 * the main tabs. Services that the screens start are run synchronously through TradeIntentService.
 */
package com.evnetra.htjy.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetra.htjy.android.FlavorTestRunner;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.activity.message.RankListActivity;
import com.evnetra.htjy.android.activity.message.WebViewActivity;
import com.evnetra.htjy.android.activity.price.PriceActivity;
import com.evnetra.htjy.android.activity.service.HtServiceActivity;
import com.evnetra.htjy.android.activity.service.TradeIntentService;
import com.evnetra.htjy.android.activity.trade.DoopenAccount;
import com.evnetra.htjy.android.activity.trade.ShuMessageVerify;
import com.evnetra.htjy.android.activity.trade.TradeActivity;
import com.evnetra.htjy.android.service.ShuPushService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import stubserver.TradeState.Account;

/** The Shu (contest) build: its guide signs the user up by phone before the main tabs. */
@RunWith(FlavorTestRunner.class)
@FlavorTestRunner.Flavor("shu")
public class ShuFlowTest {
	/**
	 * Read by the helpers for the base URL, the sent SMS codes and the trade accounts.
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

	/** Agreement, guide pages, then the phone page's sign-up request. */
	static ShuGuideActivity toPhonePage() throws Exception {
		AgreeActivity agree = Flow.toAgreement();
		TextView deal = (TextView) agree.findViewById(ResourceLookup.getViewId("tv_use_deal"));
		assertEquals(agree.getString(ResourceLookup.getStringId("service_use_deal_shu")), deal.getText().toString());
		ShuGuideActivity guide = (ShuGuideActivity) Flow.agree(agree);
		// The fresh guide has five pages, and swiping to the end reaches the phone page.
		assertEquals(5, guide.pager.getAdapter().getCount());
		Flow.swipeToEnd(guide);
		return guide;
	}

	/** Enters the phone number and asks for the SMS code: the sign-up screen opens for it. */
	static Intent askCode(Activity guide, String number) {
		EditText phone = (EditText) guide.findViewById(ResourceLookup.getViewId("et_phone"));
		// Dropping the first digit turns 13800138000 into 3800138000, a ten-digit number the form
		// must reject with a toast before the real number is tried.
		phone.setText(number.substring(1));
		Flow.tap(guide, "btn_go");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		phone.setText(number);
		Flow.tap(guide, "btn_go");
		// Waits up to 10000 ms for the guide to start the verify screen, whose intent carries the
		// number and the sign-up URL.
		Intent verify = Screens.awaitStarted(guide, 10000);
		assertEquals(ShuMessageVerify.class.getName(), verify.getComponent().getClassName());
		assertEquals(number, verify.getStringExtra("userid"));
		assertEquals(servers.base + "/trade/3/1", verify.getStringExtra("url"));
		return verify;
	}

	/** Runs the service the screen started, as the system would. */
	static void runService(Activity screen) {
		// Takes the next service intent the app started and handles it at once; idling the main
		// looper afterwards delivers whatever the service posted back.
		Intent intent = shadowOf(screen.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(TradeIntentService.class, intent).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The sign-up screen: the SMS code the server sent, its check, then the account opening; its
	 * answer goes back to the guide.
	 */
	static void signUp(Activity guide, Intent verify, String number) throws Exception {
		ShuMessageVerify screen = Flow.open(verify);
		((EditText) screen.findViewById(ResourceLookup.getViewId("et_code"))).setText(servers.users.codes.sent.get(number));
		Flow.tap(screen, "bt_verify");
		runService(screen);
		Intent openIntent = Screens.awaitStarted(screen, 10000);
		final DoopenAccount open = Flow.open(openIntent);
		Flow.tap(open, "btn_free_openaccount1");
		runService(open);
		assertTrue(open.isFinishing());
		// Robolectric does not pass a finished screen's result on to its caller. So the account
		// screen's code and data go to the verify screen by hand, and then the verify screen's go
		// to the guide.
		shadowOf(screen).receiveResult(openIntent, shadowOf(open).getResultCode(), shadowOf(open).getResultIntent());
		assertTrue(screen.isFinishing());
		shadowOf(guide).receiveResult(verify, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idled so that whatever the button posts, such as finishing the guide, has run before the
		// next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signsUpByPhoneThenOpensTheMainTabs() throws Exception {
		ShuGuideActivity guide = toPhonePage();
		signUp(guide, askCode(guide, "13800138000"), "13800138000");
		// the new trade account, shown once
		Account opened = null;
		// Finds the account the sign-up created by its phone number; if several match, the last
		// one is kept.
		for (Account a : servers.trade.state.accounts.values()) {
			if (a.phone.equals("13800138000")) {
				opened = a;
			}
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The one-time dialog lists the new account's user id, trade password and phone password.
		assertEquals("请牢记以下信息:\n交易账号:" + opened.userId + "\n交易密码:" + opened.password + "\n电话密码:"
				+ opened.phonePassword, shadowOf(dialog).getMessage().toString());
		confirm();
		assertTrue(guide.isFinishing());
		ShuMainTabActivity main = Flow.open(shadowOf(guide).getNextStartedActivity());
		Intent service;
		// Skips the services the main tabs start ahead of ShuPushService, until its intent turns
		// up.
		do {
			service = shadowOf(main.getApplication()).getNextStartedService();
		} while (!ShuPushService.class.getName().equals(service.getComponent().getClassName()));
		// In this flavor the third tab hosts the rank list instead of the news screen.
		Flow.checkTabs(main, new String[] { "行情", "交易", "赛况", "服务" },
				new Class<?>[] { PriceActivity.class, TradeActivity.class, RankListActivity.class, HtServiceActivity.class });
		Flow.checkAbout(main, "app_name_shu", "shu_ic_launcher_big");

		// a later start goes from the guide straight to the main tabs
		shadowOf(main.getApplication()).clearNextStartedActivities();
		// With the sign-up done, a new guide finishes at once and queues the main tabs.
		ShuGuideActivity again = Robolectric.buildActivity(ShuGuideActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(ShuMainTabActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLaterStartWithoutSignUpShowsThePhonePageAlone() throws Exception {
		toPhonePage();
		ShuGuideActivity again = Robolectric.buildActivity(ShuGuideActivity.class).setup().get();
		// Without a sign-up, the new guide builds no pager and shows only the phone page.
		assertEquals(null, again.pager);
		// a number with an account already: told so, then the main tabs
		signUp(again, askCode(again, "13800000000"), "13800000000");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("该手机号已开户"));
		confirm();
		assertTrue(again.isFinishing());
		assertEquals(ShuMainTabActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePhonePageShowsTheRulesAndCallsTheServiceLine() throws Exception {
		ShuGuideActivity guide = toPhonePage();
		shadowOf(guide.getApplication()).clearNextStartedActivities();
		Flow.tap(guide, "tv_guide");
		// tv_guide opens the rules page in WebViewActivity with its title and the servers' rules
		// URL; tv_kefu then starts a dial intent for the service line.
		Intent rules = shadowOf(guide).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
		assertEquals("大赛规则", rules.getStringExtra("WebViewActivity.KEY_TITLE"));
		assertEquals(servers.base + "/rules", rules.getStringExtra("WebViewActivity.KEY_URL"));
		Flow.tap(guide, "tv_kefu");
		Intent call = shadowOf(guide).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}
}
