/*
 * Robolectric tests drive the trade query screens against stub servers that are started once per
 * class and shared by every test. Each test logs in a fresh account and opens the query screen
 * from the trade menu. It places orders through the QueryUi helpers and then walks from screen to
 * screen with next(), checking the rows of each list against the stub's TradeState. Services are
 * stopped after each test, and the tests that touch shared stub state restore it when they finish.
 */
package com.evnetra.htjy.android.activity.trade;

import static com.evnetra.htjy.android.activity.trade.QueryUi.close;
import static com.evnetra.htjy.android.activity.trade.QueryUi.limitBuy;
import static com.evnetra.htjy.android.activity.trade.QueryUi.market;
import static com.evnetra.htjy.android.activity.trade.QueryUi.next;
import static com.evnetra.htjy.android.activity.trade.QueryUi.rows;
import static com.evnetra.htjy.android.activity.trade.QueryUi.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.TradeSession;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import stubserver.TradeState;

@RunWith(RobolectricTestRunner.class)
public class QueryTest {
	/**
	 * Shared by all tests and started in startServers; tests read and change servers.trade.state
	 * directly, so the stub and the screens see the same accounts.
	 */
	static StubServers servers;
	/**
	 * Static, so it keeps counting across tests and each call to openQuery gets an unused user id,
	 * such as "88010000" and then "88010001".
	 */
	static int accounts;
	/**
	 * The account of the current test, which openQuery sets and the assertions read for positions,
	 * orders and deals.
	 */
	TradeState.Account account;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
	}

	@After
	public void stopServices() {
		// Stops the session's background services after each test, so no heartbeat from one test
		// reaches the next test's screens.
		TradeSession.stopServices();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	/** Logs a new account in and opens the trade menu's query screen. */
	private Query openQuery() {
		// The stub server changes its state on its own threads, so accounts are added while
		// holding the same lock.
		synchronized (servers.trade.state) {
			account = servers.trade.state.add(new TradeState.Account("8801000" + accounts++, "123456", 1, "13800000001",
					"654321", 10000000));
		}
		TradeSession.login(servers, account.userId, "123456", 1);
		TradeActivityMenu menu = Robolectric.buildActivity(TradeActivityMenu.class).setup().get();
		menu.findViewById(R.id.imb_query).performClick();
		return next(menu);
	}

	/**
	 * Waits up to 40 seconds, twice the wait used by the QueryUi helpers, for refreshes driven by
	 * the heartbeat or a timer.
	 */
	private static void await(Screens.Condition c) {
		TradeSession.await(c, 40000);
	}

	@Test
	public void holdingsShowInTheDetailAndRefresh() {
		Query query = openQuery();
		assertEquals(true, market("XAG", true, 1).get("result"));
		query.findViewById(R.id.bt_holddetailquery).performClick();
		QueryHoldDetail detail = next(query);
		final ListView list = (ListView) detail.findViewById(R.id.listView_Holder_Detail);
		TradeState.Position p = account.positions.get(0);
		assertEquals(1, rows(list).size());
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("单号: " + p.holdId + " 持仓盈亏: "));
		assertTrue(rows(list).get(0).contains("商品 : 现货白银 持仓量  : 1 多/空: 多"));

		// a deal (the heartbeat's HAVEDEAL) reloads the list
		assertEquals(true, market("XAG", false, 2).get("result"));
		// The second deal reaches the list only after the heartbeat reports it, so the test waits
		// instead of reading the list at once.
		await(() -> rows(list).size() == 2);
		assertTrue(rows(list).get(1).contains("持仓量  : 2 多/空: 空"));

		// every second the close price and the profit follow the quote
		TradeSession.stopServices();
		MyApplication app = MyApplication.getInstance();
		app.getPriceMap().get("XAG").put("sell", "30.00");
		await(() -> rows(list).get(0).contains("平仓价  : 30.00"));
		// The expected profit is built the same way, for example an open price of 29.50 gives
		// (30.00 - 29.50) * 15000 = 7500.00.
		String profit = String.format("%.2f", (30.00 - p.openPrice) * 15000);
		assertTrue(rows(list).get(0), rows(list).get(0).contains("持仓盈亏: " + profit));
	}

	@Test
	public void aHoldingsDetailCancelsItsStopLoss() {
		Query query = openQuery();
		market("XAG", true, 1);
		synchronized (servers.trade.state) {
			// Puts a stop loss on the stub's position before the detail is opened, so the detail
			// row shows 1.50 and there is a stop loss to cancel.
			account.positions.get(0).stopLoss = 1.5;
		}
		query.findViewById(R.id.bt_holddetailquery).performClick();
		QueryHoldDetail detail = next(query);
		tap((ListView) detail.findViewById(R.id.listView_Holder_Detail), 0);
		final QueryHoldDetailDe de = next(detail);
		List<String> rows = rows((ListView) de.findViewById(R.id.listView_detial));
		assertTrue(rows.toString(), rows.contains("止损价: 1.50"));
		de.findViewById(R.id.btn_second_left).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		// The cancel is checked on the stub's own position, after the toast has confirmed it.
		assertEquals(0.0, account.positions.get(0).stopLoss, 0);
	}

	@Test
	public void holdingTotalsShowPerCommodityAndSide() {
		Query query = openQuery();
		market("XAG", true, 1);
		market("XAG", true, 2);
		query.findViewById(R.id.bt_holdquery).performClick();
		QueryHoldTotal total = next(query);
		ListView list = (ListView) total.findViewById(R.id.listView_Holder);
		assertEquals(1, rows(list).size());
		// Two buys of 1 and 2 lots on the same commodity and side merge into one total row of 3.
		assertTrue(rows(list).get(0), rows(list).get(0).contains("现货白银") && rows(list).get(0).contains("持仓量  : 3"));
		tap(list, 0);
		QueryHoldTotalDe de = next(total);
		List<String> rows = rows((ListView) de.findViewById(R.id.listView_Holder_Detail));
		assertTrue(rows.toString(), rows.contains("持仓量: 3"));
	}

	@Test
	public void aPendingOrderIsListedAndCancelled() {
		Query query = openQuery();
		limitBuy("XAU", "1.00", 3);
		limitBuy("XAU", "2.00", 1);
		query.findViewById(R.id.bt_appointtrust).performClick();
		QueryETrust etrust = next(query);
		ListView list = (ListView) etrust.findViewById(R.id.listView_E);
		assertEquals(2, rows(list).size());
		// The first order placed (1.00, 3 lots) is index 0 in the stub but appears at row 1, so
		// the later order is listed above it.
		long second = account.orders.get(0).orderNo;
		assertTrue(rows(list).get(1), rows(list).get(1).startsWith(second + " 已委托 现货黄金 3 多 1.00"));
		tap(list, 1);
		QueryETrustDe de = next(etrust);
		de.findViewById(R.id.btn_cancle_e).performClick();
		// asked first; the cancel goes out on 确定
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要撤销该委托吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> de.isFinishing());
		assertEquals(3, account.orders.get(0).status);
		// The detail screen was built on its own, so its result is handed back to the list by
		// hand. The list is then expected to drop the cancelled order.
		etrust.onActivityResult(1, shadowOf(de).getResultCode(), shadowOf(de).getResultIntent());
		assertEquals(1, rows(list).size());
		assertTrue(rows(list).get(0).startsWith(account.orders.get(1).orderNo + " "));
	}

	@Test
	public void theOrderSearchFiltersByState() {
		Query query = openQuery();
		market("XAG", true, 1);
		limitBuy("XAU", "1.00", 3);
		query.findViewById(R.id.bt_trustquery).performClick();
		QueryTrust trust = next(query);
		((Spinner) trust.findViewById(R.id.spinner_state)).setSelection(2);
		trust.findViewById(R.id.btn_query).performClick();
		QueryTrustDe de = next(trust);
		ListView list = (ListView) de.findViewById(R.id.listView_trust);
		assertEquals(1, rows(list).size());
		assertTrue(rows(list).get(0), rows(list).get(0).contains("现货白银 1 建仓 多 市价委托 已成交"));
		tap(list, 0);
		QueryTrustDeDe dede = next(de);
		List<String> rows = rows((ListView) dede.findViewById(R.id.listView));
		assertTrue(rows.toString(), rows.contains("单号: " + account.orders.get(0).orderNo));
	}

	@Test
	public void dealsFilterByCloseAndShowTheirDetails() {
		Query query = openQuery();
		market("XAG", true, 2);
		close("XAG", false, 1);
		close("XAG", false, 1);
		query.findViewById(R.id.bt_dealquery).performClick();
		QueryDeal deal = next(query);
		((Spinner) deal.findViewById(R.id.spinner_is_drop)).setSelection(2);
		deal.findViewById(R.id.btn_query).performClick();
		QueryDealDe de = next(deal);
		ListView list = (ListView) de.findViewById(R.id.listView);
		assertEquals(2, rows(list).size());
		// The stub's deal at index 1 is the one expected behind row 1; its number and profit are
		// checked on the detail screen.
		TradeState.Deal first = account.deals.get(1);
		tap(list, 1);
		QueryDealDeDe dede = next(de);
		List<String> rows = rows((ListView) dede.findViewById(R.id.listView));
		assertTrue(rows.toString(), rows.contains("单号: " + first.dealNo));
		assertTrue(rows.toString(), rows.contains("盈亏: " + String.format("%.2f", first.profit)));
	}

	@Test
	public void dealsAreListedWhileTheMarketIsClosed() {
		Query query = openQuery();
		market("XAG", true, 1);
		// the heartbeat's market state: closed, so the deals carry no profit ("--")
		servers.trade.state.marketState = 1;
		MyApplication.getInstance().setPageCount(1);
		try {
			query.findViewById(R.id.bt_dealquery).performClick();
			QueryDeal deal = next(query);
			deal.findViewById(R.id.btn_query).performClick();
			QueryDealDe de = next(deal);
			assertEquals(1, rows((ListView) de.findViewById(R.id.listView)).size());
		} finally {
			servers.trade.state.marketState = 5;
		}
	}

	@Test
	public void theHoldDetailPagesBy20() {
		Query query = openQuery();
		for (int i = 0; i < 25; i++) {
			market("XAG", true, 1);
		}
		query.findViewById(R.id.bt_holddetailquery).performClick();
		QueryHoldDetail detail = next(query);
		ListView list = (ListView) detail.findViewById(R.id.listView_Holder_Detail);
		// Only the first 20 of the 25 holdings are loaded, and a 21st "更多" row is added at the
		// end.
		assertEquals(21, rows(list).size());
		assertEquals("更多", rows(list).get(20));
		// The "更多" row reacts to a click on its own view rather than to an item click. Tapping it
		// loads the remaining 5 rows.
		list.getAdapter().getView(20, null, list).performClick();
		await(() -> rows(list).size() == 25);
	}
}
