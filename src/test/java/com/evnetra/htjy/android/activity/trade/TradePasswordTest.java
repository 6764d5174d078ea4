/*
 * Tests changing and resetting the login and phone passwords against stub servers. Each test adds
 * its own account to the server state, so tests share no account. change fills the three fields
 * and confirms. Local checks answer at once with an alert, while server replies arrive as toasts
 * or by the screen finishing. The forgotten-password path runs from Login through VerifyPhone to
 * ForgetPassword using the SMS code the stub records per phone. ForgetPasswordReset is driven
 * directly with an ssid obtained through AccountApi.
 */
package com.evnetra.htjy.android.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.TradeSession;
import com.evnetra.htjy.android.account.AccountApi;
import com.evnetra.htjy.android.db.AccountDao;

import java.util.HashMap;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import stubserver.TradeState;

/** The login and phone passwords: changed (also when the server asks for it at login), forgotten and reset by SMS. */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordTest {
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

	static TradeState.Account account(String userId, String phone) {
		// The account is added to the server state and returned, so a test can check its password
		// fields after a change.
		return servers.trade.state.add(new TradeState.Account(userId, "123456", 1, phone, "654321", 100000));
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Fills the three fields and taps 确定. */
	static void change(ChangePassword screen, String old, String pw, String again) {
		type(screen, R.id.et_old_pw, old);
		type(screen, R.id.et_new_pw, pw);
		type(screen, R.id.et_new_pw_again, again);
		screen.findViewById(R.id.btnConfirm).performClick();
	}

	static String alert() {
		// There is no wait here, because the local field checks show their alert during the click
		// itself.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void awaitToast(final String text) {
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 20000);
	}

	static void awaitFinished(final Activity screen) {
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				return screen.isFinishing();
			}
		}, 20000);
	}

	@Test
	public void theLoginPasswordChangedFromMoreIsTheNextLogins() {
		TradeState.Account a = account("88000031", "13500000031");
		TradeSession.loginOnScreen(servers, "88000031", "123456");
		More more = Robolectric.buildActivity(More.class).setup().get();
		more.findViewById(R.id.bt_changepassword).performClick();
		// awaitStarted returns the intent that More started, which is used to build
		// ChangePassword.
		ChangePassword screen = Robolectric.buildActivity(ChangePassword.class, Screens.awaitStarted(more, 5000)).setup().get();
		change(screen, "123456", "abc12345", "abc12345");
		awaitFinished(screen);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The new password must appear in three places: the result intent's new_pwd extra, the
		// server's account, and the stored auto-login account.
		assertEquals("abc12345", shadowOf(screen).getResultIntent().getStringExtra("new_pwd"));
		assertEquals("abc12345", a.password);
		assertEquals("abc12345", new AccountDao(screen).getAutoLoginAccount("3", "1").getPassword());
		assertTrue((Boolean) TradeSession.login(servers, "88000031", "abc12345", 1).get("result"));
	}

	@Test
	public void theForcedChangeOpensAfterLoginAndChecksTheFields() {
		TradeState.Account a = account("88000032", "13500000032");
		a.changePassword = true;
		Login login = TradeSession.openLogin();
		// Started activities are cleared so the next one started for a result is the forced change
		// and not anything from opening Login.
		shadowOf(login.getApplication()).clearNextStartedActivities();
		TradeSession.fillLogin(login, servers, "88000032", "123456", null);
		final ShadowActivity.IntentForResult[] forced = new ShadowActivity.IntentForResult[1];
		// The array cell carries the polled intent out of the lambda, since captured locals must
		// be effectively final.
		TradeSession.await(() -> (forced[0] = shadowOf(login).getNextStartedActivityForResult()) != null, 40000);
		assertEquals(20, forced[0].requestCode);
		ChangePassword screen = Robolectric.buildActivity(ChangePassword.class, forced[0].intent).setup().get();

		// The three steps are five characters (below six, so an alert), a mismatched confirmation
		// (an alert), and a wrong old password (a server toast while the screen stays open).
		change(screen, "123456", "abc12", "abc12");
		assertEquals("密码位数只能为6到16位", alert());
		change(screen, "123456", "abc12345", "abc12346");
		assertEquals("两次输入的新密码不一致", alert());
		change(screen, "654321", "abc12345", "abc12345");
		awaitToast("原密码错误");
		assertFalse(screen.isFinishing());

		// the phone password, on its tab: the screen closes, the login password stays
		screen.findViewById(R.id.bt_phonepwd).performClick();
		change(screen, "112233", "445566", "445566");
		awaitFinished(screen);
		assertEquals("445566", a.phonePassword);
		assertEquals("123456", a.password);
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() {
		TradeState.Account a = account("880000000000033", "13500000033");
		Login login = TradeSession.openLogin();
		type(login, R.id.et_username, "880000000000033");
		login.findViewById(R.id.tv_forgetpassword).performClick();
		VerifyPhone verify = Robolectric.buildActivity(VerifyPhone.class, Screens.awaitStarted(login, 5000)).setup().get();
		assertEquals("880000000000033", ((EditText) verify.findViewById(R.id.et_account)).getText().toString());
		verify.findViewById(R.id.bt_getcode).performClick();
		// The toast names the last four digits of 13500000033, which are 0033.
		awaitToast("已发送验证码至手机尾号为0033的手机上");
		// The SMS code is taken from the stub's record of codes sent to that phone.
		type(verify, R.id.et_code, servers.users.codes.sent.get("13500000033"));
		verify.findViewById(R.id.bt_verify).performClick();

		ForgetPassword reset = Robolectric.buildActivity(ForgetPassword.class, shadowOf(verify).getNextStartedActivity()).setup().get();
		type(reset, R.id.et_newpwd, "new12345");
		type(reset, R.id.et_newpwdconfirm, "new12345");
		reset.findViewById(R.id.bt_verify).performClick();
		awaitFinished(reset);
		assertEquals(1, shadowOf(reset).getResultCode());
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("new12345", a.password);
		assertTrue((Boolean) TradeSession.login(servers, "880000000000033", "new12345", 1).get("result"));
	}

	@Test
	public void theResetScreenChecksTheFieldsAndTheCode() {
		TradeState.Account a = account("880000000000034", "13500000034");
		TradeSession.startApp();
		// The same url goes into the code request and into the screen's intent, so both reach the
		// same server path.
		String url = servers.base + "/trade/3/1";
		HashMap<String, Object> sent = new AccountApi(MyApplication.getInstance()).parseForgetCodeResponse(
				new AccountApi(MyApplication.getInstance()).buildForgetCodeRequest(a.userId, "3", "1", url));
		String code = servers.users.codes.sent.get("13500000034");
		Intent intent = new Intent().putExtra("ssid", (String) sent.get("ssid")).putExtra("url", url);

		ForgetPasswordReset screen = Robolectric.buildActivity(ForgetPasswordReset.class,
				new Intent(intent).putExtra("code", code.equals("000000") ? "111111" : "000000")).setup().get();
		type(screen, R.id.et_new_pw, "new123");
		type(screen, R.id.et_new_pw_again, "new124");
		screen.findViewById(R.id.btnConfirm).performClick();
		assertEquals("两次输入的新密码不一致", alert());
		type(screen, R.id.et_new_pw, "new12");
		type(screen, R.id.et_new_pw_again, "new12");
		screen.findViewById(R.id.btnConfirm).performClick();
		assertEquals("密码位数只能为6到16位", alert());
		type(screen, R.id.et_new_pw, "new123");
		type(screen, R.id.et_new_pw_again, "new123");
		screen.findViewById(R.id.btnConfirm).performClick();
		awaitToast("验证码错误");
		// A rejected code leaves the server password as it was.
		assertEquals("123456", a.password);

		// The same intent is reused with the real code. This screen finishes with RESULT_OK rather
		// than the 1 that ForgetPassword sets.
		screen = Robolectric.buildActivity(ForgetPasswordReset.class, intent.putExtra("code", code)).setup().get();
		type(screen, R.id.et_new_pw, "new123");
		type(screen, R.id.et_new_pw_again, "new123");
		screen.findViewById(R.id.btnConfirm).performClick();
		awaitFinished(screen);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("new123", a.password);
	}
}
