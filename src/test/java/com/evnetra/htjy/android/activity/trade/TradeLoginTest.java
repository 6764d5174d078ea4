/*
 * Drives the trade login screen, LoginCode and LoginList against stub servers. Helpers wrap
 * TradeSession's form filling, wait up to 40 s for a screen to finish or an alert to show, and
 * find an account's row in the list under either of its adapter item types. The tests cover
 * captcha login with the funds display, local field checks and server errors, stored-account
 * re-login with and without a captcha, switching and deleting accounts in the list, and the trade
 * screens' account widget. In these tests a completed login finishes its screen with result code
 * 1.
 */
package com.evnetra.htjy.android.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.TradeSession;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.AccountListAdapter2;
import com.evnetra.htjy.android.entity.AccountListAdapter;
import com.evnetra.htjy.android.view.ChangeAccountWidget;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import stubserver.TradeState;

/** The trade login screen, the stored-account login and the account list. */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {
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

	static Login openLogin() {
		return TradeSession.openLogin();
	}

	static void login(Login login, String account, String password, String code) {
		TradeSession.fillLogin(login, servers, account, password, code);
	}

	static void awaitFinished(final Activity screen) {
		// Login replies complete asynchronously, so isFinishing is polled instead of read once.
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				return screen.isFinishing();
			}
		}, 40000);
	}

	static String alert() {
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				// Both checks are needed. The latest dialog may be one that was already dismissed,
				// and isShowing keeps its stale message from being read.
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		}, 40000);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The account list's row of the account. */
	static View row(LoginList list, String userId) {
		ListView view = (ListView) list.findViewById(R.id.lv_loginlist);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			Object item = view.getAdapter().getItem(i);
			// The list mixes two item types, each carrying an account. A userId match on either
			// one returns a freshly built row view, and no match throws an AssertionError naming
			// the id.
			if (item instanceof AccountListAdapter2 && ((AccountListAdapter2) item).account.getUserId().equals(userId)
					|| item instanceof AccountListAdapter && ((AccountListAdapter) item).account.getUserId().equals(userId)) {
				return view.getAdapter().getView(i, null, view);
			}
		}
		throw new AssertionError("no row " + userId);
	}

	@Test
	public void logsInWithTheCaptchaAndShowsTheFunds() {
		Login login = openLogin();
		// the platform's second environment (模拟盘)
		((Spinner) login.findViewById(R.id.sp_envir)).setSelection(1);
		TradeSession.awaitCaptcha(login);
		login(login, "88000002", "123456", null);
		awaitFinished(login);
		assertEquals(1, shadowOf(login).getResultCode());
		MyApplication app = MyApplication.getInstance();
		assertTrue(app.getReady());
		// After login, the account is stored as the auto-login account for "3" and "2", the same
		// argument pattern used with "3" and "1" for environment 1 later on.
		assertEquals("88000002", new AccountDao(app).getAutoLoginAccount("3", "2").getUserId());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("最后一次登录来源"));

		// the account list: the logged-in account's funds
		LoginList list = Robolectric.buildActivity(LoginList.class).setup().get();
		row(list, "88000002").findViewById(R.id.tv_username).performClick();
		// Tapping the name starts the next screen. awaitStarted returns its intent, which is used
		// to build AccountInfo.
		Intent next = Screens.awaitStarted(list, 20000);
		AccountInfo info = Robolectric.buildActivity(AccountInfo.class, next).setup().get();
		assertEquals("客户02", ((TextView) info.findViewById(R.id.tv_1)).getText().toString());
		assertEquals("100000.00", ((TextView) info.findViewById(R.id.tv_2)).getText().toString());
		assertEquals("正常", ((TextView) info.findViewById(R.id.tv_15)).getText().toString());
	}

	@Test
	public void emptyFieldsWrongPasswordAndWrongCaptchaAreTold() {
		Login login = openLogin();
		// The session count is taken before the attempts. None of the failing logins below may add
		// a session.
		int sessions = servers.trade.state.sessions.size();
		// Each empty field is rejected locally with a toast, so no await is needed. Only the
		// server errors below wait for an alert.
		login(login, "", "123456", "1234");
		assertEquals("无效的客户号", ShadowToast.getTextOfLatestToast());
		login(login, "88000001", "", "1234");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		login(login, "88000001", "123456", "");
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

		login(login, "88000001", "654321", null);
		assertEquals("交易账号或密码错误", alert());
		// After each server error the alert is dismissed and a new Login is opened, so the next
		// attempt has its own captcha key.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		login = openLogin();
		login(login, "88000002", "123456", null);
		assertEquals("交易账号不存在", alert());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		login = openLogin();
		// Sends a code sure to differ from the server's: "1111" when the stored captcha is "0000",
		// otherwise "0000".
		login(login, "88000001", "123456", "0000".equals(servers.trade.state.captchas.get(login.userKey)) ? "1111" : "0000");
		assertEquals("验证码错误", alert());
		assertEquals(sessions, servers.trade.state.sessions.size());
	}

	/** LoginCode started by the intent (null: as opened without extras), once its fragment is shown. */
	static LoginCode openLoginCode(Intent intent) {
		return Robolectric.buildActivity(LoginCode.class, intent).setup().get();
	}

	@Test
	public void storedAccountsLogInAgainWithOrWithoutCaptcha() {
		TradeSession.loginOnScreen(servers, "88000001", "123456");

		// the saved account (no password kept): password and captcha
		LoginCode again = openLoginCode(null);
		// The fragment sits in ll_ft. Its verifyCode stays empty until the captcha key arrives,
		// which is why the test waits before reading the answer.
		final LoginCodeFragment code = (LoginCodeFragment) again.getSupportFragmentManager().findFragmentById(R.id.ll_ft);
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				return !code.verifyCode.isEmpty();
			}
		}, 20000);
		assertEquals("88000001", ((TextView) code.getView().findViewById(R.id.tv_id)).getText().toString());
		((EditText) code.getView().findViewById(R.id.et_password)).setText("123456");
		((EditText) code.getView().findViewById(R.id.et_popcode)).setText(servers.trade.state.captchas.get(code.verifyCode));
		code.getView().findViewById(R.id.bt_ok).performClick();
		awaitFinished(again);
		assertEquals(1, shadowOf(again).getResultCode());

		// an account with its password, in an environment without captcha: logs in at once
		Intent intent = new Intent().putExtra("userid", "88000011").putExtra("pwd", "123456")
				.putExtra("envirnumber", 1).putExtra("platformnumber", 3);
		LoginCode direct = openLoginCode(intent);
		assertTrue(direct.getSupportFragmentManager().findFragmentById(R.id.ll_ft) instanceof LoginNoCodeFragment);
		awaitFinished(direct);
		assertEquals(1, shadowOf(direct).getResultCode());
		assertEquals("88000011", new AccountDao(direct).getAutoLoginAccount("3", "1").getUserId());
		assertTrue(loggedIn("88000011"));

		// a stored password that no longer holds: told, and the screen closes with 4 (the main tab offers the login)
		direct = openLoginCode(intent.putExtra("pwd", "111111"));
		awaitFinished(direct);
		assertEquals("交易账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(4, shadowOf(direct).getResultCode());
	}

	static boolean loggedIn(String userId) {
		// Returns true when any server session belongs to the user id, and false when none does,
		// including when there are no sessions.
		for (TradeState.Session s : servers.trade.state.sessions.values()) {
			if (s.account.userId.equals(userId)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theAccountListSwitchesAndDeletesAccounts() {
		TradeSession.loginOnScreen(servers, "88000011", "123456");
		TradeSession.loginOnScreen(servers, "88000001", "123456");
		LoginList list = Robolectric.buildActivity(LoginList.class).setup().get();
		ListView view = (ListView) list.findViewById(R.id.lv_loginlist);
		assertEquals(3, view.getAdapter().getCount());

		// another account: LoginCode for it, then back with result 1
		row(list, "88000011").findViewById(R.id.rb_default).performClick();
		ShadowActivity.IntentForResult switching = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(LoginCode.class.getName(), switching.intent.getComponent().getClassName());
		assertEquals("88000011", switching.intent.getStringExtra("userid"));
		shadowOf(list).receiveResult(switching.intent, 1, null);
		assertTrue(list.isFinishing());

		// deleting the one not logged in
		list = Robolectric.buildActivity(LoginList.class).setup().get();
		row(list, "88000011").findViewById(R.id.bt_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已删除实盘账号:88000011.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((ListView) list.findViewById(R.id.lv_loginlist)).getAdapter().getCount());
		// Only 88000001 remains among the visible trade accounts.
		assertEquals(1, new AccountDao(list).getVisibleTradeAccounts().size());

		// the main tab's list (its own rows) deletes too
		TradeSession.loginOnScreen(servers, "88000011", "123456");
		// The MAINTAB action builds the list with the main tab's rows. Deletion must work there
		// too.
		list = Robolectric.buildActivity(LoginList.class, new Intent("MAINTAB")).setup().get();
		row(list, "88000001").findViewById(R.id.bt_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已删除实盘账号:88000001.", ShadowToast.getTextOfLatestToast());
		assertEquals("88000011", new AccountDao(list).getVisibleTradeAccounts().get(0).getUserId());
		assertEquals(1, new AccountDao(list).getVisibleTradeAccounts().size());
	}

	@Test
	public void theAccountWidgetOfTheTradeScreensSwitchesAccounts() {
		TradeSession.loginOnScreen(servers, "88000011", "123456");
		TradeSession.loginOnScreen(servers, "88000001", "123456");
		Query query = Robolectric.buildActivity(Query.class).setup().get();
		ChangeAccountWidget widget = (ChangeAccountWidget) query.findViewById(R.id.caw_main);
		// The widget masks all but the last four digits, so 88000001 shows as ****0001.
		assertEquals("****0001", ((TextView) widget.findViewById(R.id.tv_id)).getText().toString());
		widget.performClick();
		PopupWindow popup = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
		ListView accounts = (ListView) popup.getContentView().findViewById(R.id.lv_main);
		assertEquals(3, accounts.getAdapter().getCount());
		int other = -1;
		for (int i = 0; i < accounts.getAdapter().getCount(); i++) {
			View row = accounts.getAdapter().getView(i, null, accounts);
			TextView name = (TextView) row.findViewById(R.id.tv_name);
			if (name != null && name.getText().toString().contains("88000011")) {
				other = i;
			}
		}
		// The row index found above is clicked, which must start LoginCode for 88000011.
		accounts.performItemClick(null, other, other);
		Intent switching = shadowOf(query).getNextStartedActivity();
		assertEquals(LoginCode.class.getName(), switching.getComponent().getClassName());

		// logged in there: the widget shows the new account
		LoginCode login = openLoginCode(switching);
		final LoginCodeFragment code = (LoginCodeFragment) login.getSupportFragmentManager().findFragmentById(R.id.ll_ft);
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				return !code.verifyCode.isEmpty();
			}
		}, 20000);
		((EditText) code.getView().findViewById(R.id.et_password)).setText("123456");
		((EditText) code.getView().findViewById(R.id.et_popcode)).setText(servers.trade.state.captchas.get(code.verifyCode));
		code.getView().findViewById(R.id.bt_ok).performClick();
		awaitFinished(login);
		// Idling lets the widget refresh after the login finishes, so it then shows ****0011.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("****0011", ((TextView) widget.findViewById(R.id.tv_id)).getText().toString());
	}
}
