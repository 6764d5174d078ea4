/*
 * Exercises the info screens for account 88000001 against stub servers: commodity info, notice
 * search by publish and expiry dates, paging, the heartbeat's new-notice alert, More, log-off, and
 * the price refresh setting. Helpers log in through TradeSession, build resumed activities, pick
 * dates in the date view's DatePickerDialog, and let real time pass while the app's looper and
 * services run. Notices are read and added while holding the server state's monitor. Each test
 * stops the app's services afterwards, and the servers stop after the class.
 */
package com.evnetra.htjy.android.activity.trade;

import static com.evnetra.htjy.android.activity.trade.QueryUi.next;
import static com.evnetra.htjy.android.activity.trade.QueryUi.rows;
import static com.evnetra.htjy.android.activity.trade.QueryUi.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeSession;
import com.evnetra.htjy.android.activity.HyMainTabActivity;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.InfoService;
import stubserver.StubServers;
import stubserver.TradeState;

/** Commodity info, notices, More and the settings, for a logged-in account. */
@RunWith(RobolectricTestRunner.class)
public class TradeInfoTest {
	static StubServers servers;
	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. The long literal makes the sum in
	 * now + DAY use long arithmetic.
	 */
	static final long DAY = 24 * 3600 * 1000L;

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

	static MyApplication login() {
		// The test fails unless the login map's result is true, using account 88000001, its
		// password and environment 1.
		assertEquals(true, TradeSession.login(servers, "88000001", "123456", 1).get("result"));
		return MyApplication.getInstance();
	}

	static <T extends Activity> T open(Class<T> screen) {
		// setup() runs create, start and resume, so the returned screen has its views laid out.
		return Robolectric.buildActivity(screen).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks the day days from today in the date view's picker. */
	static void pickDate(Activity a, int id, int days) {
		a.findViewById(id).performClick();
		// The click must have opened a DatePickerDialog as the latest dialog, or this cast fails.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// Calendar.add carries over month and year boundaries, so large negative offsets such as
		// -41 land in an earlier month.
		c.add(Calendar.DAY_OF_MONTH, days);
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's callback update the date view before the caller
		// queries.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the app (looper, services) for ms of real time. */
	static void run(long ms) {
		// Polls until the wall clock passes end. The await timeout of ms + 5000 leaves slack so
		// the wait itself does not time out first.
		final long end = System.currentTimeMillis() + ms;
		TradeSession.await(() -> System.currentTimeMillis() > end, ms + 5000);
	}

	static TradeState.Notice notice(int i) {
		// Reads the list under the state's monitor, the same lock the writers in these tests take.
		synchronized (servers.trade.state) {
			return servers.trade.state.notices.get(i);
		}
	}

	@Test
	public void commodityInfoShowsItsFieldsAndItsLadderOfDelayFees() {
		login();
		StuffInfo info = open(StuffInfo.class);
		ListView list = (ListView) info.findViewById(R.id.list);
		assertEquals(Arrays.asList("现货黄金", "现货白银", "现货铂金"), rows(list));
		tap(list, 1);
		// Tapping the second row, 现货白银, opens StuffInfoDe through QueryUi.next. Its top list holds
		// the fields and the delay-fee ladder.
		List<String> rows = rows((ListView) ((StuffInfoDe) next(info)).findViewById(R.id.listView_Top));
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("商品名称: 现货白银", "商品代码: XAG", "商品状态: 上市",
				"交易单位: 15000.00千克", "建仓保证金系数: 0.08", "阶梯值: 延期费率", "1至5天: 0.0002", "31至365天: 0.0005")));
	}

	@Test
	public void aNoticeIsFoundByItsTitleAndPublishDatesAndOpened() {
		login();
		PublicInfo info = open(PublicInfo.class);
		TradeState.Notice n = notice(0);
		// published two days ago: not among today's
		((EditText) info.findViewById(R.id.ettitle)).setText("夜盘");
		info.findViewById(R.id.bt_query).performClick();
		// With the default dates, the query still opens a PublicInfoLoader, but its list comes
		// back empty.
		assertEquals(0, rows((ListView) ((PublicInfoLoader) next(info)).findViewById(R.id.listView_info)).size());

		// Moving the start date back three days brings the notice published two days ago into
		// range. Its row text is the formatted sendTime, a space, then the title.
		pickDate(info, R.id.tv_publicinfo_starttime, -3);
		info.findViewById(R.id.bt_query).performClick();
		PublicInfoLoader loader = next(info);
		ListView list = (ListView) loader.findViewById(R.id.listView_info);
		assertEquals(Arrays.asList(CommonUtils.formatDateTime("" + n.sendTime) + " " + n.title), rows(list));
		tap(list, 0);
		PublicInfoDetail detail = next(loader);
		assertEquals("交易中心", text(detail, R.id.tvCompany));
		// The detail shows the expiry as a date only, formatted by CommonUtils.formatDate.
		assertEquals(CommonUtils.formatDate("" + n.expiryTime), text(detail, R.id.cancleTime));
		assertEquals(n.title, text(detail, R.id.title));
		WebView web = (WebView) detail.findViewById(R.id.public_info_detail_web);
		// The notice body goes into the WebView through loadDataWithBaseURL. The check is
		// containment, since the page may wrap the content.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(n.content));
	}

	@Test
	public void expiredNoticesAreSearchedByTheirExpiryDatesWithinAMonth() {
		login();
		PublicInfo info = open(PublicInfo.class);
		info.findViewById(R.id.publicinfotype_n).performClick();
		// Choosing the expired type shows ll_lose, the extra expiry-date fields used below.
		assertEquals(View.VISIBLE, info.findViewById(R.id.ll_lose).getVisibility());
		// expired five days ago, published forty days ago
		pickDate(info, R.id.tv_publicinfo_starttime, -41);
		info.findViewById(R.id.bt_query).performClick();
		assertEquals("查询日期间隔不能大于一个月", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The publish range becomes -41 to -39. The expiry start of -7 covers notice 2, which
		// expired five days ago, so it is the only row.
		pickDate(info, R.id.tv_publicinfo_endtime, -39);
		pickDate(info, R.id.tv_publicinfo_starttime_lose, -7);
		info.findViewById(R.id.bt_query).performClick();
		PublicInfoLoader loader = next(info);
		List<String> rows = rows((ListView) loader.findViewById(R.id.listView_info));
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).endsWith(" " + notice(2).title));
	}

	@Test
	public void theNoticeListLoadsItsNextPageOf20() {
		long now = System.currentTimeMillis();
		synchronized (servers.trade.state) {
			// Adds 21 notices, each one minute older than the last, so 周报0 is newest and 周报20
			// oldest. Each expires a day from now.
			for (int i = 0; i < 21; i++) {
				InfoService.notice(servers.trade.state, "1", "周报" + i, "<p>周报</p>", now - i * 60000, now + DAY);
			}
		}
		login();
		PublicInfo info = open(PublicInfo.class);
		((EditText) info.findViewById(R.id.ettitle)).setText("周报");
		info.findViewById(R.id.bt_query).performClick();
		PublicInfoLoader loader = next(info);
		final ListView list = (ListView) loader.findViewById(R.id.listView_info);
		List<String> rows = rows(list);
		// The first page holds 20 notices, with a 更多 row at index 20, which makes 21 rows.
		assertEquals(21, rows.size());
		assertTrue(rows.get(0).endsWith(" 周报0"));
		assertEquals("更多", rows.get(20));
		// Clicking the 更多 row loads the next page. Afterwards the list holds all 21 notices, and
		// index 20 is the notice 周报20 instead of the 更多 row.
		list.getAdapter().getView(20, null, list).performClick();
		TradeSession.await(() -> rows(list).size() == 21 && rows(list).get(20).endsWith(" 周报20"), 20000);
	}

	@Test
	public void aNewNoticeOnTheHeartbeatBringsTheNoticeAlert() {
		final MyApplication app = login();
		open(PublicInfo.class);
		// the first heartbeat tells the newest notice
		TradeSession.await(() -> app.getSharedPreferences("broadId", Context.MODE_PRIVATE)
				.getLong("num" + app.getTradeUserId(), -1) == servers.trade.state.maxNoticeId(), 20000);
		synchronized (servers.trade.state) {
			// The notice is added under the lock, so its id exceeds the stored one. A later
			// heartbeat reports it, and the app shows the toast.
			InfoService.notice(servers.trade.state, "1", "新公告", "<p>新</p>", System.currentTimeMillis(),
					System.currentTimeMillis() + DAY);
		}
		TradeSession.await(() -> "您有新的公告  请注意查收".equals(ShadowToast.getTextOfLatestToast()), 40000);
	}

	@Test
	public void moreOpensEachOfItsItemsAndCloses() {
		login();
		More more = open(More.class);
		// Parallel arrays: the item at index i must start the screen at index i.
		int[] items = {R.id.bt_changepassword, R.id.bt_changelink, R.id.bt_currentstate, R.id.bt_setting};
		Class<?>[] screens = {ChangePassword.class, LoginList.class, CurrentState.class, Setting.class};
		for (int i = 0; i < items.length; i++) {
			more.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		}
		// the trading state, as the heartbeat reports it
		final CurrentState state = open(CurrentState.class);
		// The state text arrives with the heartbeat, so the test waits for it instead of reading
		// it at once.
		TradeSession.await(() -> "交易中".equals(text(state, R.id.tv_state)), 20000);
		assertEquals("88000001", text(state, R.id.tv_loginuser));
		more.findViewById(R.id.back).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void logOffEndsTheSessionAndLeavesTheTradeTab() {
		final MyApplication app = login();
		HyMainTabActivity main = open(HyMainTabActivity.class);
		main.getTabHost().setCurrentTabByTag("jy");
		More more = open(More.class);
		more.findViewById(R.id.rl_logoff).performClick();
		// Idling runs the work the log-off click posted, such as the toast and the tab switch,
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertTrue(more.isFinishing());
		assertEquals("hq", main.getTabHost().getCurrentTabTag());
		assertFalse(app.getReady());
		// Server sessions end asynchronously after log-off, so their emptying is awaited under the
		// state's lock.
		TradeSession.await(() -> {
			synchronized (servers.trade.state) {
				return servers.trade.state.sessions.isEmpty();
			}
		}, 20000);
	}

	@Test
	public void aChangedRefreshTimeChangesHowOftenPricesAreFetched() {
		final MyApplication app = login();
		// every second at first
		final HashMap<String, String> marker = new HashMap<String, String>();
		app.getPriceMap().put("XAU", marker);
		TradeSession.await(() -> app.getPriceMap().get("XAU") != marker, 5000);

		Setting setting = open(Setting.class);
		TextView refresh = (TextView) setting.findViewById(R.id.spinner_refreshtime);
		refresh.performClick();
		// The refresh TextView keeps its PopupWindow in its tag. Tapping item 3 selects 10秒, and
		// the index 3 is saved as refreshTime in the "set" plus user-id preferences.
		tap((ListView) ((PopupWindow) refresh.getTag()).getContentView(), 3);
		assertEquals("10秒", refresh.getText().toString());
		assertEquals(3, app.getSharedPreferences("set" + app.getTradeUserId(), Context.MODE_PRIVATE).getInt("refreshTime", 0));
		// the service fetches once at once, then every 10 s
		run(2000);
		app.getPriceMap().put("XAU", marker);
		run(4000);
		assertSame(marker, app.getPriceMap().get("XAU"));
	}
}
