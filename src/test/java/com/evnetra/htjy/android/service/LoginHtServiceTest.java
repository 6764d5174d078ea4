package com.evnetra.htjy.android.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.activity.WelcomeActivity;
import com.evnetra.htjy.android.activity.service.HtServiceActivity;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.user.HtUserInfo;
import com.evnetra.htjy.android.net.request.RequestClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import stubserver.UserServer;

/**
 * NormalLoginHtService, as a trade login starts it (trade/Login, LoginResultHandler): it logs in to
 * the 慧通号 by the trade account when none is kept, then binds every unbound trade account to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHtServiceTest {
	static StubServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	MyApplication app;
	AccountDao dao;

	@Before
	public void boot() {
		Screens.awaitStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), 30000);
		app = MyApplication.getInstance();
		dao = new AccountDao(app);
	}

	/** What a trade login leaves before it starts the service: the account kept for auto-login and made current. */
	private void tradeLogin(String env, String account) {
		dao.saveAutoLogin("3", env, account);
		app.setConfig(dao.getAutoLoginAccount("3", env));
		Robolectric.buildService(NormalLoginHtService.class).create().startCommand(0, 1);
		Screens.await(() -> "绑定结束".equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void logsInByTheTradeAccountAndBindsTheOthers() {
		dao.saveAutoLogin("3", "2", "880002");
		tradeLogin("1", "880001");

		HtUserInfo user = dao.getHtAccount();
		assertEquals(2, user.getTradeAccounts().size());
		assertEquals(user.getHtId(), servers.users.bound.get("880001/3/1"));
		assertEquals(user.getHtId(), servers.users.bound.get("880002/3/2"));
		// the service tab shows the account and the current trade account
		app.setReady(true);
		Activity tab = Robolectric.buildActivity(HtServiceActivity.class).setup().get();
		assertEquals(user.getHtId(), text(tab, "tv_htid"));
		assertEquals("******0001（实盘）", text(tab, "tv_current_trade_account"));
	}

	private static String text(Activity activity, String id) {
		return ((TextView) activity.findViewById(ResourceLookup.getViewId(id))).getText().toString();
	}

	@Test
	public void bindsANewTradeAccountToTheKeptUser() throws Exception {
		UserServer.User user = servers.users.create("13700000001", UserServer.md5("secret"));
		dao.saveHtAccountWithTrades(new RequestClient(app).requestLogin(user.id, "secret"));
		tradeLogin("1", "880003");

		assertEquals(user.id, servers.users.bound.get("880003/3/1"));
		assertEquals("880003", dao.getHtAccount().getTradeAccounts().get(0).getUserId());
	}
}
