/*
 * Drives the services a trade login starts, against stub servers shared by the class, logging in
 * through TradeSession and recording the broadcasts named in loginListening. The heartbeat test
 * changes the stub trade state under its lock and waits for the app to react on later beats. The
 * idle test sets AutoRefreshService's countdown field directly to shorten the wait, and the retry
 * test points the heartbeat at a local server that answers 503. TradeSession.stopServices runs
 * after each test so services from one test are stopped before the next.
 */
package com.evnetra.htjy.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.TradeSession;
import com.evnetra.htjy.android.account.HeartBeatClient;
import com.evnetra.htjy.android.activity.HyMainTabActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import stubserver.TradeState;

/** The services a trade login starts: the heartbeat (server time, deals, kick-out), auto refresh, idle logout. */
@RunWith(RobolectricTestRunner.class)
public class TradeServiceTest {
	static StubServers servers;
	final List<String> broadcasts = new ArrayList<String>();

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

	private MyApplication loginListening(String... actions) {
		// The login must give true under "result" before anything else runs.
		assertEquals(true, TradeSession.login(servers, "88000001", "123456", 1).get("result"));
		MyApplication app = MyApplication.getInstance();
		IntentFilter filter = new IntentFilter();
		for (String a : actions) {
			filter.addAction(a);
		}
		// Registered only after the login returns, so broadcasts sent during the login itself are
		// not recorded.
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getAction());
			}
		}, filter);
		return app;
	}

	private void awaitBroadcast(final String action, long ms) {
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				return broadcasts.contains(action);
			}
		}, ms);
	}

	@Test
	public void theHeartbeatReportsDealsChangesAndTheKickOut() {
		final MyApplication app = loginListening("HAVEDEAL", "LOGOUT");
		assertTrue(MyApplication.getStartTime() > 0);
		// the user asked for deal notices (Setting)
		app.getSharedPreferences("set" + app.getTradeUserId(), Context.MODE_PRIVATE).edit().putBoolean("isJump", true).commit();

		TradeState state = servers.trade.state;
		TradeState.Deal deal = new TradeState.Deal();
		deal.account = state.accounts.get("88000001");
		deal.orderNo = 5001;
		deal.commodity = state.commodities.get(TradeState.PLATFORM).get("XAU");
		deal.direction = 1;
		deal.openClose = 1;
		deal.quantity = 3;
		// The deal, the rename and the version bump are made under the state's own lock so they
		// land together for any reader that also locks it.
		synchronized (state) {
			state.notifyDeal(deal);
			// and a renamed commodity
			state.commodities.get(TradeState.PLATFORM).get("XPT").info.put("CO_N", "铂金");
			state.commodityVersion++;
		}
		// the next beat: the deal (positions and funds reloaded, HAVEDEAL), the commodity list reloaded
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				return broadcasts.contains("HAVEDEAL") && "铂金".equals(app.getAttrMap().get("XPT"));
			}
		}, 25000);
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				// The expected text follows from the deal above: order 5001, XAU shown by its
				// name, quantity 3.
				return ShadowToast.showedToast("5001号委托成交\n现货黄金 建仓多3手");
			}
		}, 10000);

		// the session ends on the server (the account logged in elsewhere): the next beat logs out
		state.sessions.clear();
		awaitBroadcast("LOGOUT", 25000);
		assertFalse(app.getReady());
	}

	@Test
	public void pricesRefreshAndIdleTimeLogsOut() {
		final MyApplication app = loginListening("TIMEOUT");
		final String time = app.getPriceMap().get("XAU").get("time");
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				return !time.equals(app.getPriceMap().get("XAU").get("time"));
			}
		}, 10000);

		HyMainTabActivity main = Robolectric.buildActivity(HyMainTabActivity.class).setup().get();
		AutoRefreshService refresh = TradeSession.service(AutoRefreshService.class);
		// 600 is the expected idle limit in seconds, matching the more-than-590 check after the
		// touch.
		assertEquals(600, refresh.loadOutTime());
		// a touch restarts the count; then the time runs out
		refresh.remainingSeconds = 30;
		main.sendBroadcast(new Intent("USERTOUCH"));
		// Idling the main looper delivers the touch broadcast before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(refresh.remainingSeconds > 590);
		// With 2 seconds left, the countdown reaches zero well inside the 10-second wait.
		refresh.remainingSeconds = 2;
		awaitBroadcast("TIMEOUT", 10000);
		List<String> messages = new ArrayList<String>();
		// Every shown dialog is collected so a failure lists their messages.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			messages.add(shadowOf((AlertDialog) d).getMessage().toString());
		}
		assertTrue(messages.toString(), messages.contains("您长时间未操作,请重新登录"));
		assertFalse(app.getReady());
		assertEquals("hq", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void aFailedBeatIsSentAgainAfterAPauseNotAtOnce() throws Exception {
		loginListening();
		// The login's services are stopped so only the beat sent below reaches the failing server.
		TradeSession.stopServices();
		final AtomicInteger beats = new AtomicInteger();
		HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		down.createContext("/", exchange -> {
			beats.incrementAndGet();
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		down.start();
		String url = AppConstants.serverUrl;
		// serverUrl is a shared static, so its old value is restored in the finally block.
		AppConstants.serverUrl = "http://127.0.0.1:" + down.getAddress().getPort() + "/heartbeat";
		try {
			new HeartBeatClient(MyApplication.getInstance()).sendHeartBeat(100);
			// After two seconds exactly one request must have arrived: a failed beat pauses before
			// going again.
			Thread.sleep(2000);
			assertEquals(1, beats.get());
		} finally {
			// the beat waiting to go again is let go
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getClass().getSimpleName().equals("SendThread")) {
					t.interrupt();
				}
			}
			AppConstants.serverUrl = url;
			down.stop(0);
		}
	}

	@Test
	public void aStoppedServiceCountsNoMore() {
		loginListening("TIMEOUT");
		AutoRefreshService refresh = TradeSession.service(AutoRefreshService.class);
		// Stopped before the countdown is set to 2, so any TIMEOUT would come from a stopped
		// service.
		TradeSession.stopServices();
		refresh.remainingSeconds = 2;
		// Both looper time and four real seconds pass, covering a looper-posted or thread-based
		// countdown; the last idle delivers anything posted meanwhile.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		try {
			Thread.sleep(4000);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(broadcasts.contains("TIMEOUT"));
	}
}
