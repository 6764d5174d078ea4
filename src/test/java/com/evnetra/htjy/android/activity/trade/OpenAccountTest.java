/*
 * Exercises the phone-verification flow that opens or recovers a trade account. Login starts
 * MessageVerify, and verify requests a code, reads it from the StubServers' record of sent codes
 * and submits it. The verify screen's result is then fed back into Login by hand. Robolectric only
 * records service starts, so the local await runs each queued TradeIntentService start itself
 * before testing its condition. The server's account table is checked after each step.
 */
package com.evnetra.htjy.android.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.TradeSession;
import com.evnetra.htjy.android.activity.service.TradeIntentService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import stubserver.TradeState;

/** Opening a trade account by phone from the login screen, and the forgotten account. */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {
	static StubServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
	}

	@After
	public void stopServices() {
		TradeSession.stopServices();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	/**
	 * TradeSession.await that also runs each start of TradeIntentService (an IntentService handles
	 * one intent and stops itself; Robolectric only records the start).
	 */
	static void await(final Screens.Condition condition) {
		Screens.await(() -> {
			ShadowApplication app = shadowOf(MyApplication.getInstance());
			// Takes starts off the queue only while its head is TradeIntentService; a start for
			// any other service ends the loop and stays queued.
			for (Intent i; (i = app.peekNextStartedService()) != null
					&& i.getComponent().getClassName().equals(TradeIntentService.class.getName());) {
				app.getNextStartedService();
				// startCommand with start id 1 runs the queued intent through a newly created
				// service.
				Robolectric.buildService(TradeIntentService.class, i).create().startCommand(0, 1);
			}
			// The session's own services run next, and only then is the condition tested.
			TradeSession.runServices();
			return condition.holds();
		}, 40000);
	}

	/**
	 * Asks the code for the phone, then verifies it with the code the server sent (right) or
	 * another.
	 */
	static void verify(MessageVerify screen, String phone, boolean right) {
		((EditText) screen.findViewById(R.id.et_phonenumber)).setText(phone);
		// The current id, compared by identity below, so only a newly received one ends the wait.
		String ssid = screen.ssid;
		screen.findViewById(R.id.bt_getcode).performClick();
		await(() -> screen.ssidReceived && screen.ssid != ssid);
		String sent = servers.users.codes.sent.get(phone);
		((EditText) screen.findViewById(R.id.et_code)).setText(right ? sent : sent.equals("000000") ? "111111" : "000000");
		screen.findViewById(R.id.bt_verify).performClick();
	}

	static MessageVerify open(Intent intent) {
		return Robolectric.buildActivity(MessageVerify.class, intent).setup().get();
	}

	@Test
	public void opensAnAccountByPhoneAndLogsInWithIt() {
		Login login = TradeSession.openLogin();
		login.findViewById(R.id.tv_openaccount).performClick();
		Intent started = Screens.awaitStarted(login, 5000);
		// The screen is opened with the open-account path under the StubServers base.
		assertEquals(servers.base + "/trade/3/1", started.getStringExtra("url"));
		MessageVerify screen = open(started);
		assertEquals("开通实盘账户", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		verify(screen, "13700000001", true);
		// Shown while the account is created, after a correct code.
		assertEquals("正在为您开户...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		await(() -> screen.isFinishing());
		Intent result = shadowOf(screen).getResultIntent();
		// Result code 1 means an account was opened; the intent carries its id and both passwords,
		// which are checked against the server's record.
		assertEquals(1, shadowOf(screen).getResultCode());
		TradeState.Account a = servers.trade.state.accounts.get(result.getStringExtra("id"));
		assertEquals("13700000001", a.phone);
		assertEquals(a.password, result.getStringExtra("tpwd"));
		assertEquals(a.phonePassword, result.getStringExtra("ppwd"));

		// the new account shown once, then LoginCode; logged in on the login screen, the server asks for a new password
		shadowOf(login).receiveResult(started, 1, result);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(shown).getMessage().toString().contains("交易账号:" + a.userId));
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity consumes this start, so the wait below sees only the start that
		// follows the login.
		assertEquals(LoginCode.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		TradeSession.fillLogin(login, servers, a.userId, a.password, null);
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(ChangePassword.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The login also left a server session bound to this account.
		assertTrue(servers.trade.state.sessions.values().stream().anyMatch(s -> s.account == a));
	}

	@Test
	public void theMainTabsOpenAccountEntryOpensThePhoneCheck() {
		TradeSession.startApp();
		Intent intent = new Intent(MyApplication.getInstance(), Login.class).putExtra("MESSAGEVERIFY", true);
		ActivityController<Login> c = Robolectric.buildActivity(Login.class, intent).setup();
		// The MESSAGEVERIFY extra leads Login to start MessageVerify; focus is delivered before
		// the wait for that start.
		c.windowFocusChanged(true);
		Intent started = Screens.awaitStarted(c.get(), 5000);
		assertEquals(MessageVerify.class.getName(), started.getComponent().getClassName());
		assertEquals(servers.base + "/trade/3/1", started.getStringExtra("url"));
	}

	@Test
	public void aForgottenAccountIsToldAndMayBeOpenedAgain() {
		// Already registered with the phone used below, so verification reports the phone as
		// taken.
		TradeState.Account old = servers.trade.state.add(new TradeState.Account("88000051", "123456", 1, "13700000051", "654321", 100000));
		Login login = TradeSession.openLogin();
		login.findViewById(R.id.tv_forgetaccount).performClick();
		Intent started = Screens.awaitStarted(login, 5000);
		MessageVerify screen = open(started);
		assertEquals("忘记账号", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

		// a wrong code: asked again, the countdown stopped
		verify(screen, "13700000051", false);
		await(() -> "验证码错误,请重新获取".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code resets the button text, clears the countdown timer and makes the button
		// clickable again.
		assertEquals("获取验证码", screen.getCodeButton.getText().toString());
		assertTrue(screen.timer == null && screen.getCodeButton.isClickable());

		verify(screen, "13700000051", true);
		await(() -> screen.isFinishing());
		// 102 marks a phone that already has an account; the intent carries the existing id, which
		// the alert then shows.
		assertEquals(102, shadowOf(screen).getResultCode());
		shadowOf(login).receiveResult(started, 102, shadowOf(screen).getResultIntent());
		AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该手机号已开户，交易账号：88000051  如果此帐号有问题您可以重新开户", shadowOf(told).getMessage().toString());

		// 重新开户: the account is closed and another opened
		told.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		started = shadowOf(login).getNextStartedActivity();
		// The negative button restarts verification with force_reopen set.
		assertTrue(started.getBooleanExtra("force_reopen", false));
		MessageVerify again = open(started);
		verify(again, "13700000051", true);
		await(() -> again.isFinishing());
		assertEquals(1, shadowOf(again).getResultCode());
		// Reopening sets the old account's status to "C" and opens a new account on the same
		// phone.
		assertEquals("C", old.status);
		assertEquals("13700000051", servers.trade.state.accounts.get(shadowOf(again).getResultIntent().getStringExtra("id")).phone);
	}
}
