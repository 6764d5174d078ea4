/*
 * Tests the account screens against stub user and code servers: login with its input checks,
 * registration with an SMS code, nickname change and logout. Before each test the welcome screen's
 * startup chain runs. Each test then builds the activities it needs, taking every next intent from
 * the shadow of the activity that started it. Outcomes are checked on both sides: the local
 * AccountDao, the toasts and alert dialogs, the service started, and the stub server's own
 * records. The static view, type and click helpers look views up by resource name and are reused
 * by the other service tests.
 */
package com.evnetra.htjy.android.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.activity.WelcomeActivity;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.net.request.RequestClient;
import com.evnetra.htjy.android.service.EmptyLoginHtService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import stubserver.UserServer;

/** The 慧通号 screens: login, register with an SMS code, nickname and logout, against the user and code servers. */
@RunWith(RobolectricTestRunner.class)
public class HtAccountTest {
	static StubServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	/** Runs the startup chain (directory, token, quote front-ends) up to the agreement. */
	@Before
	public void boot() {
		// Allows up to 30000 ms, far more than the other waits, because the startup chain contacts
		// several servers before the welcome screen moves on.
		Screens.awaitStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), 30000);
	}

	/**
	 * The generic return lets callers assign the found view to any View subtype without a cast; a
	 * wrong type fails with ClassCastException at the caller.
	 */
	static <T extends View> T view(Activity activity, String id) {
		return activity.findViewById(ResourceLookup.getViewId(id));
	}

	static void type(Activity activity, String id, String text) {
		((EditText) view(activity, id)).setText(text);
	}

	static void click(Activity activity, String id) {
		view(activity, id).performClick();
	}

	/**
	 * Returns null until a dialog has been shown, so it serves as a wait condition; after that it
	 * returns the latest dialog's message text.
	 */
	static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/**
	 * Polls for up to 10000 ms because finishing follows a network round trip.
	 */
	static void awaitFinish(final Activity activity) {
		Screens.await(activity::isFinishing, 10000);
	}

	@Test
	public void logsInKeepsTheAccountAndShowsIt() throws Exception {
		// The stub server stores the user with an MD5 hash of the password and returns a record
		// whose id is typed as the account number.
		UserServer.User user = servers.users.create("13800000001", UserServer.md5("secret"));
		ActivityController<HtServiceActivity> tab = Robolectric.buildActivity(HtServiceActivity.class).setup();
		click(tab.get(), "layout_login");
		HtLoginActivity login = Robolectric.buildActivity(HtLoginActivity.class, shadowOf(tab.get()).getNextStartedActivity())
				.setup().get();
		type(login, "et_number", user.id);
		type(login, "et_password", "secret");
		click(login, "btn_login");
		awaitFinish(login);

		assertEquals("登录慧通号成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000001", new AccountDao(login).getHtAccount().getPhone());
		// A successful login also starts EmptyLoginHtService, taken from the login activity's
		// started services.
		Intent service = shadowOf(login).getNextStartedService();
		assertEquals(EmptyLoginHtService.class.getName(), service.getComponent().getClassName());
		// Pausing and resuming makes the tab read the stored account again; an account without a
		// nickname shows the placeholder text.
		tab.pause().resume();
		assertEquals(user.id, ((TextView) view(tab.get(), "tv_htid")).getText().toString());
		assertEquals("未填写", ((TextView) view(tab.get(), "tv_nickname")).getText().toString());
	}

	@Test
	public void loginChecksTheInputAndThePassword() throws Exception {
		UserServer.User user = servers.users.create("13800000002", UserServer.md5("secret"));
		HtLoginActivity login = Robolectric.buildActivity(HtLoginActivity.class).setup().get();
		// The checks run in this order: empty account, non-numeric account, then empty password.
		// Each failure is set as the field's error, and no request is sent.
		click(login, "btn_login");
		assertEquals("账号不能为空", ((EditText) view(login, "et_number")).getError().toString());
		type(login, "et_number", "abc");
		click(login, "btn_login");
		assertEquals("账号只能为纯数字", ((EditText) view(login, "et_number")).getError().toString());
		type(login, "et_number", user.id);
		click(login, "btn_login");
		assertEquals("密码不能为空", ((EditText) view(login, "et_password")).getError().toString());

		type(login, "et_password", "wrong");
		click(login, "btn_login");
		// A wrong password produces an alert carrying the server's error code 1, and no account is
		// stored.
		Screens.await(() -> alert() != null, 10000);
		assertEquals("账号或密码错误，错误码：1", alert());
		assertNull(new AccountDao(login).getHtAccount());

		click(login, "layout_qq_login");
		assertEquals("该功能暂未开通", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registersWithAnSmsCode() throws Exception {
		HtLoginActivity login = Robolectric.buildActivity(HtLoginActivity.class).setup().get();
		click(login, "btn_register");
		Intent opened = shadowOf(login).getNextStartedActivity();
		HtRegisterActivity register = Robolectric.buildActivity(HtRegisterActivity.class, opened).setup().get();
		type(register, "et_phone", "13900000001");
		click(register, "btn_getcode");
		// The code button turns disabled once the request has gone out, which marks the send as
		// finished.
		Screens.await(() -> !register.getCodeButton.isEnabled(), 10000);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

		type(register, "et_pwd", "secret");
		// The stub code server records each sent code by phone number, so the test types exactly
		// the code it issued.
		type(register, "et_code", servers.users.codes.sent.get("13900000001"));
		click(register, "btn_register");
		awaitFinish(register);

		String id = new AccountDao(register).getHtAccount().getHtId();
		assertEquals("13900000001", servers.users.profiles.get(id).phone);
		assertEquals(EmptyLoginHtService.class.getName(),
				shadowOf(register).getNextStartedService().getComponent().getClassName());
		// The register screen's result code is fed back by hand to the login screen, which then
		// finishes.
		shadowOf(login).receiveResult(opened, shadowOf(register).getResultCode(), null);
		assertTrue(login.isFinishing());
		// the password it chose logs in
		assertEquals(0, new RequestClient(register).requestLogin("13900000001", "secret").getResultCode());
	}

	@Test
	public void registerRefusesAWrongCode() {
		HtRegisterActivity register = Robolectric.buildActivity(HtRegisterActivity.class).setup().get();
		// A ten-digit number is rejected by its length before any code is requested.
		type(register, "et_phone", "1390000000");
		click(register, "btn_getcode");
		assertEquals("手机号长度必须是11位", ((EditText) view(register, "et_phone")).getError().toString());
		type(register, "et_phone", "13900000002");
		click(register, "btn_getcode");
		Screens.await(() -> !register.getCodeButton.isEnabled(), 10000);

		type(register, "et_pwd", "secret");
		click(register, "btn_register");
		assertEquals("验证码不能为空", ((EditText) view(register, "et_code")).getError().toString());
		String code = servers.users.codes.sent.get("13900000002");
		// Chooses a six-digit code that surely differs from the one sent: 000000, or 111111 if
		// 000000 was the one sent.
		type(register, "et_code", code.equals("000000") ? "111111" : "000000");
		click(register, "btn_register");
		Screens.await(() -> alert() != null, 10000);
		assertEquals("验证码错误", alert());
		assertNull(new AccountDao(register).getHtAccount());
	}

	@Test
	public void changesTheNicknameAndLogsOut() throws Exception {
		UserServer.User user = servers.users.create("13800000003", UserServer.md5("secret"));
		// Logs in through the request client and saves the response directly, skipping the login
		// screen.
		AccountDao dao = new AccountDao(RuntimeEnvironment.getApplication());
		dao.saveHtAccountWithTrades(new RequestClient(RuntimeEnvironment.getApplication()).requestLogin(user.id, "secret"));
		ActivityController<HtServiceActivity> tab = Robolectric.buildActivity(HtServiceActivity.class).setup();
		click(tab.get(), "layout_userinfo");
		ActivityController<HtAdminActivity> admin = Robolectric
				.buildActivity(HtAdminActivity.class, shadowOf(tab.get()).getNextStartedActivity()).setup();
		assertEquals("未设置", ((TextView) view(admin.get(), "tv_nickname")).getText().toString());

		click(admin.get(), "layout_update_nickname");
		Intent next = shadowOf(admin.get()).getNextStartedActivity();
		HtUpdateInfoActivity update = Robolectric.buildActivity(HtUpdateInfoActivity.class, next).setup().get();
		// An empty nickname is refused on the field; a filled one is sent, and the stub server's
		// record changes.
		click(update, "btn_ok");
		assertEquals("昵称不能为空", ((EditText) view(update, "et_info")).getError().toString());
		type(update, "et_info", "老王");
		click(update, "btn_ok");
		awaitFinish(update);
		// user is the stub server's own record object, so the update is visible without fetching
		// it again.
		assertEquals("老王", user.nickname);
		admin.pause().resume();
		assertEquals("老王", ((TextView) view(admin.get(), "tv_nickname")).getText().toString());

		click(admin.get(), "layout_logout");
		// Logout first asks for confirmation; the positive button clears the stored account and
		// finishes the admin screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitFinish(admin.get());
		assertNull(dao.getHtAccount());
		// After resuming, the tab shows its go-to-login layout because no account is stored.
		tab.pause().resume();
		assertEquals(View.VISIBLE, view(tab.get(), "layout_go_to_login").getVisibility());
	}
}
