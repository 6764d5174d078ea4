/*
 * Checks the Hy main tab screen after a completed startup. It covers the trade tab without a
 * login, the logout, timeout and logoff broadcasts that return to the quotes tab, the news tab's
 * unread dot, the two-press exit, and a tab screen built without any startup. mainTabs runs
 * WelcomeActivity to completion first. latestDialog drains the main looper, so that posted dialogs
 * exist before they are read.
 */
package com.evnetra.htjy.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.activity.service.HyServiceActivity;
import com.evnetra.htjy.android.activity.trade.Login;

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

/** The main tabs (Hy build): the trade tab's login, the session dialogs, the red dot, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
	static StubServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	/** The app started (startup tasks done), then its main tabs. */
	static ActivityController<HyMainTabActivity> mainTabs() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Waits up to 30000 ms for the welcome screen to start its next screen. Without it, the
		// main tabs would find no startup and send the user back to the launcher, as the last test
		// shows.
		Screens.awaitStarted(welcome, 30000);
		return Robolectric.buildActivity(HyMainTabActivity.class).setup();
	}

	static AlertDialog latestDialog() {
		// Work posted to the main looper, such as showing a dialog, runs only when the looper is
		// idled; without this, the latest dialog could be an older one or null.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theTradeTabWithoutALoginOpensTheTradeLogin() {
		HyMainTabActivity main = mainTabs().get();
		shadowOf(main.getApplication()).clearNextStartedActivities();
		// Index 1 is the trade tab. With no login the tab does not switch: it stays on the quotes
		// tag hq, and the login is started for result with request code 5 instead.
		main.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
		assertEquals("hq", main.getTabHost().getCurrentTabTag());
		ShadowActivity.IntentForResult login = shadowOf((Activity) main).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(5, login.requestCode);

		// the login's answers: a wrong saved password offers the login again, to change it
		shadowOf((Activity) main).receiveResult(login.intent, 4, null);
		// Result code 4 from the login makes the tab screen show the wrong-password dialog.
		AlertDialog dialog = latestDialog();
		assertEquals("密码错误", shadowOf(dialog).getTitle().toString());
		shadowOf(main.getApplication()).clearNextStartedActivities();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		login = shadowOf((Activity) main).getNextStartedActivityForResult();
		// The dialog's positive button restarts the login with the CHANGEPASSWORD action and the
		// same request code.
		assertEquals("CHANGEPASSWORD", login.intent.getAction());
		assertEquals(5, login.requestCode);
		shadowOf(main.getApplication()).clearNextStartedActivities();
		// Result code 6 from that login leads to the plain login again, found by its component.
		shadowOf((Activity) main).receiveResult(login.intent, 6, null);
		login = shadowOf((Activity) main).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(5, login.requestCode);
	}

	@Test
	public void logoutTimeoutAndLogoffBringTheQuotesBack() {
		HyMainTabActivity main = mainTabs().get();
		MyApplication app = MyApplication.getInstance();
		main.getTabHost().setCurrentTabByTag("fw");
		assertTrue(main.getCurrentActivity() instanceof HyServiceActivity);

		// LOGOUT, TIMEOUT and LOGOFF must each switch back to hq; each one starts from the service
		// tab fw so that the switch can be seen.
		main.sendBroadcast(new Intent("LOGOUT"));
		AlertDialog dialog = latestDialog();
		assertEquals("身份验证超时,请重新登录", shadowOf(dialog).getMessage().toString());
		assertEquals("hq", main.getTabHost().getCurrentTabTag());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		main.getTabHost().setCurrentTabByTag("fw");
		// Ready is set first, so the false read after the broadcast proves that TIMEOUT cleared
		// it.
		app.setReady(true);
		main.sendBroadcast(new Intent("TIMEOUT"));
		dialog = latestDialog();
		assertEquals("您长时间未操作,请重新登录", shadowOf(dialog).getMessage().toString());
		assertEquals("hq", main.getTabHost().getCurrentTabTag());
		assertFalse(app.getReady());

		main.getTabHost().setCurrentTabByTag("fw");
		app.setReady(true);
		main.sendBroadcast(new Intent("LOGOFF"));
		// LOGOFF answers with a toast rather than a dialog, so only the looper is idled here.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertEquals("hq", main.getTabHost().getCurrentTabTag());
		assertFalse(app.getReady());
	}

	@Test
	public void aNewsPushPutsARedDotOnTheNewsTab() {
		HyMainTabActivity main = mainTabs().get();
		// Tab index 2 is the news tab; its unread marker starts hidden and then follows the add
		// and remove broadcasts.
		View dot = main.getTabHost().getTabWidget().getChildTabViewAt(2).findViewById(ResourceLookup.getViewId("iv_unread"));
		assertEquals(View.GONE, dot.getVisibility());
		main.sendBroadcast(new Intent("MAINTABACTIVITY.ACTION_ADD_RED_DOT"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, dot.getVisibility());
		main.sendBroadcast(new Intent("MAINTABACTIVITY.ACTION_REMOVE_RED_DOT"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, dot.getVisibility());
	}

	@Test
	public void backTwiceOnATabEndsTheApp() {
		final ActivityController<HyMainTabActivity> controller = mainTabs();
		HyMainTabActivity main = controller.get();
		Activity quotes = main.getCurrentActivity();
		quotes.onBackPressed();
		assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
		// The first back press only shows a toast, and the tab screen keeps running.
		assertFalse(main.isFinishing());
		quotes.onBackPressed();
		assertTrue(quotes.isFinishing());
		// the framework hands a tab's finish on to the tab screen (Robolectric's finish does not)
		main.finishFromChild(quotes);
		assertTrue(main.isFinishing());
		// Pause, stop and destroy run inside Flow.expectExit, which the test relies on to show
		// that tearing down the finished tab screen ends the app.
		Flow.expectExit(new Runnable() {
			public void run() {
				controller.pause().stop().destroy();
			}
		});
	}

	@Test
	public void aRecreatedProcessStartsOverFromTheLauncher() {
		// Built in this fresh test without WelcomeActivity, the tab screen finishes itself and
		// starts over at the welcome screen.
		HyMainTabActivity main = Robolectric.buildActivity(HyMainTabActivity.class).setup().get();
		assertTrue(main.isFinishing());
		assertEquals(WelcomeActivity.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
	}
}
