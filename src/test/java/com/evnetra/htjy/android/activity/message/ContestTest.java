/*
 * Checks the shu flavor's contest screens against the rank service. The class setup feeds that
 * service closing deals for three accounts over the last six days and today. The tests open the
 * rank list as the third main tab, the ranking detail page, an account's points and sharing, and
 * the achievements screen, with or without a login. The @Before step runs the welcome startup, so
 * each test begins with a loaded app.
 */
package com.evnetra.htjy.android.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.FlavorTestRunner;
import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.activity.ShuMainTabActivity;
import com.evnetra.htjy.android.activity.WelcomeActivity;
import com.evnetra.htjy.android.entity.TradeAccount;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import stubserver.TradeState;

/** The contest screens against the rank service, which ranks the trade accounts from their daily equity. */
@RunWith(FlavorTestRunner.class)
@FlavorTestRunner.Flavor("shu")
public class ContestTest {
	static StubServers servers;

	/**
	 * The local date daysAgo days back, in ISO year-month-day form; day(0) is today.
	 */
	static String day(int daysAgo) {
		return LocalDate.now().minusDays(daysAgo).toString();
	}

	/** A closing deal of the trade account at noon of a day, booking this profit. */
	static void close(String account, int daysAgo, double profit) {
		TradeState state = servers.trade.state;
		synchronized (state) {
			// The account is created on first use with fixed details. Its 100000 plus six profits
			// of 2000 gives the 112000.00 equity the points test expects for 88000101.
			if (!state.accounts.containsKey(account)) {
				state.add(new TradeState.Account(account, "123456", 1, "13800000000", "654321", 100000));
			}
			TradeState.Deal d = new TradeState.Deal();
			d.account = state.accounts.get(account);
			d.commodity = state.commodities.get(TradeState.PLATFORM).get("XAG");
			d.openClose = 2;
			d.profit = profit;
			// Noon of the chosen local day, as epoch milliseconds in the system zone, keeps each
			// deal well inside that day.
			d.time = LocalDate.now().minusDays(daysAgo).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			d.account.deals.add(d);
		}
	}

	/** Six closed days: 88000101 gains 2000 a day, 88000102 1000, 88000103 trades on two days only and today. */
	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
		// Days 6 down to 1, so the closed range runs from day(6) to day(1), as the rank list's
		// range line shows.
		for (int i = 6; i >= 1; i--) {
			close("88000101", i, 2000);
			close("88000102", i, 1000);
		}
		close("88000103", 6, 0);
		close("88000103", 5, -1000);
		close("88000103", 0, 50000);
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	MyApplication app;

	@Before
	public void boot() {
		// Runs the welcome screen's startup and waits up to 30000 ms for it to open the next
		// screen.
		Screens.awaitStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), 30000);
		app = MyApplication.getInstance();
	}

	/** What a trade login of the account leaves. */
	void logIn(String account) {
		// Sets only the user id on a new trade account, stores it, then marks the application
		// ready.
		TradeAccount trade = new TradeAccount();
		trade.setUserId(account);
		app.setConfig(trade);
		app.setReady(true);
	}

	/** The Shu main tab's third tab (赛况). */
	static RankListActivity openRanks() {
		ShuMainTabActivity main = Robolectric.buildActivity(ShuMainTabActivity.class).setup().get();
		// The third tab still carries the tag zx. The loading layout is gone once the ranks have
		// arrived, which the test waits for up to 20000 ms.
		main.getTabHost().setCurrentTabByTag("zx");
		final RankListActivity ranks = (RankListActivity) main.getCurrentActivity();
		Screens.await(() -> ranks.loadingLayout.getVisibility() == View.GONE, 20000);
		return ranks;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static Intent click(RankListActivity ranks, int position) {
		ListView list = ranks.listView.getRefreshableView();
		// Passes the position as the item id as well; the screen's reaction is read from the next
		// started activity.
		list.performItemClick(null, position, position);
		return shadowOf(ranks).getNextStartedActivity();
	}

	@Test
	public void theRankListShowsEachClosedDayAndItsRanking() throws Exception {
		RankListActivity ranks = openRanks();
		// Without a login the list has 12 rows. Row 0 is the section header for day(1), and row 1
		// is the overall ranking spanning day(6) to day(1), written with slashes.
		assertEquals(12, ranks.adapter.getCount());
		ListView list = ranks.listView.getRefreshableView();
		View row = ranks.adapter.getView(1, null, list);
		assertEquals("大赛总排行", text(row, R.id.tv_name));
		assertEquals(day(6).replace('-', '/') + " - " + day(1).replace('-', '/'), text(row, R.id.tv_range));
		assertEquals(day(1), text(ranks.adapter.getView(0, null, list), R.id.tv_section));

		Intent detail = click(ranks, 1);
		RankDetailWebActivity page = Robolectric.buildActivity(RankDetailWebActivity.class, detail).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(servers.base + "/rank/1/" + day(1), url);
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The page is fetched again directly and must list 88000101, 88000102 and 88000103 as
			// ranks 1 to 3 with 30, 24 and 18 points. The pattern's dots match no line breaks, so
			// the table must arrive on one line. The html also serves as the failure message.
			assertTrue(html, html.matches(".*>1<.*>88000101<.*>30<.*>2<.*>88000102<.*>24<.*>3<.*>88000103<.*>18</td></tr></table>.*"));
		}
	}

	@Test
	public void ownPointsOpenAndShareToWeibo() {
		logIn("88000101");
		RankListActivity ranks = openRanks();
		// With a login the list grows to 18 rows, and row 2 opens the account's own points screen.
		assertEquals(18, ranks.adapter.getCount());
		PersonalPointActivity points = Robolectric.buildActivity(PersonalPointActivity.class, click(ranks, 2)).setup().get();
		assertEquals(View.VISIBLE, points.findViewById(R.id.iv_px5).getVisibility());
		assertEquals("112000.00", text(points.getWindow().getDecorView(), R.id.tv_quanyi));

		points.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(points).getNextStartedActivity();
		// The share sheet gets the points page URL for day(1) and the account, ending in an empty
		// query.
		assertEquals(servers.base + "/rank/point/" + day(1) + "/88000101?", share.getStringExtra("MessageSharedActivity.KEY_URL"));
		MessageSharedActivity sheet = Robolectric.buildActivity(MessageSharedActivity.class, share).setup().get();
		sheet.findViewById(R.id.shared_sina_weibo).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		sheet.findViewById(R.id.shared_weixin_pyq).performClick();
	}

	@Test
	public void sharingWithoutTheShareTextFetchesItFromTheService() {
		Intent intent = new Intent(app, PersonalPointActivity.class);
		intent.putExtra(PersonalPointActivity.KEY_ACCOUNT, "88000102");
		intent.putExtra(PersonalPointActivity.KEY_RANKTIME, day(2));
		final PersonalPointActivity points = Robolectric.buildActivity(PersonalPointActivity.class, intent).setup().get();
		points.findViewById(R.id.btn_share).performClick();
		// The share text is not in the intent, so the screen fetches it first; peek leaves the
		// started intent in place for the read below.
		Screens.await(() -> shadowOf(points).peekNextStartedActivity() != null, 20000);
		Intent share = shadowOf(points).getNextStartedActivity();
		assertEquals("总排行第2名，积分20", share.getStringExtra("MessageSharedActivity.KEY_DESCRIPTION"));

		// an account that never traded has no result
		intent.putExtra(PersonalPointActivity.KEY_ACCOUNT, "88000001");
		final PersonalPointActivity none = Robolectric.buildActivity(PersonalPointActivity.class, intent).setup().get();
		none.findViewById(R.id.btn_share).performClick();
		Screens.await(() -> "获取分享信息失败".equals(ShadowToast.getTextOfLatestToast()), 20000);
	}

	@Test
	public void achievementsCountActiveDaysAndDaysWon() {
		logIn("88000101");
		final MyAchievementsActivity mine = Robolectric.buildActivity(MyAchievementsActivity.class).setup().get();
		final LinearLayout prizes = (LinearLayout) mine.findViewById(R.id.layout_prizes_active);
		// The active-day prizes fill in after a fetch, so the test waits until all six children
		// are present.
		Screens.await(() -> prizes.getChildCount() == 6, 20000);
		assertEquals("(1*5元话费)", ((TextView) prizes.getChildAt(5)).getText().toString());
		assertEquals(View.VISIBLE, prizes.getChildAt(0).getVisibility());
		assertEquals(View.INVISIBLE, prizes.getChildAt(1).getVisibility());
		LinearLayout won = (LinearLayout) mine.findViewById(R.id.layout_prizes_clearance);
		assertEquals("(1*大闸蟹)", ((TextView) won.getChildAt(5)).getText().toString());

		// Account 999 gets no deals in the setup; its screen is checked only for the text of
		// tv_canyu.
		logIn("999");
		MyAchievementsActivity earlier = Robolectric.buildActivity(MyAchievementsActivity.class).setup().get();
		assertEquals("参与奖(已过期)", ((TextView) earlier.findViewById(R.id.tv_canyu)).getText().toString());
	}

	@Test
	public void achievementsNeedALogin() {
		RankListActivity ranks = openRanks();
		// No logIn runs in this test, so the achievements button answers with the login-required
		// dialog.
		ranks.findViewById(R.id.btn_chengjiu).performClick();
		assertEquals("您需要登录后才能查看我的成就，请先登录。",
				shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
