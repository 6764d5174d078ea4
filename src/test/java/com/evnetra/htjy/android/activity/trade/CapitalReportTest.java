/*
 * Checks the report screens reached from the trade menu. Each test logs a new account into the
 * shared StubServers and creates trades or transfers on it. settle then shifts them one day back
 * so the reports include them. The test picks a report type on Capital, queries it, and walks into
 * the list and detail screens with the QueryUi helpers. Server state is changed under its lock,
 * since server threads read it too. The date tests drive the start and end pickers to trip each
 * range rule, and they check how a month of daily summaries pages.
 */
package com.evnetra.htjy.android.activity.trade;

import static com.evnetra.htjy.android.activity.trade.QueryUi.close;
import static com.evnetra.htjy.android.activity.trade.QueryUi.market;
import static com.evnetra.htjy.android.activity.trade.QueryUi.next;
import static com.evnetra.htjy.android.activity.trade.QueryUi.rows;
import static com.evnetra.htjy.android.activity.trade.QueryUi.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeSession;

import java.util.Calendar;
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

import stubserver.StubServers;
import stubserver.TradeState;

@RunWith(RobolectricTestRunner.class)
public class CapitalReportTest {
	/**
	 * Milliseconds in a day, used to move records back and to derive yesterday from the app's
	 * start time.
	 */
	static final long DAY = 86400000L;
	static StubServers servers;
	/**
	 * Suffix for account ids, giving 88020000, 88020001 and so on, so tests that share the server
	 * never reuse an id.
	 */
	static int accounts;
	TradeState.Account account;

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

	/** Logs a new account in. */
	private void login() {
		synchronized (servers.trade.state) {
			account = servers.trade.state.add(new TradeState.Account("8802000" + accounts++, "123456", 1, "13800000002",
					"654321", 1000000));
		}
		TradeSession.login(servers, account.userId, "123456", 1);
	}

	/** The report screen, opened from the trade menu. */
	private static Capital openCapital() {
		TradeActivityMenu menu = Robolectric.buildActivity(TradeActivityMenu.class).setup().get();
		// next from QueryUi returns the activity this click starts.
		menu.findViewById(R.id.imb_report).performClick();
		return next(menu);
	}

	/** Moves the account's deals and holdings back a day: reports cover settled days, up to yesterday. */
	private void settle() {
		synchronized (servers.trade.state) {
			for (TradeState.Deal d : account.deals) {
				// Deals and holdings both move, since each report filters by the record's own
				// time.
				d.time -= DAY;
			}
			for (TradeState.Position p : account.positions) {
				p.time -= DAY;
			}
		}
	}

	/** Picks report type i of R.array.forms. */
	private static void pick(Capital capital, int i) {
		TextView type = (TextView) capital.findViewById(R.id.spinner_stuff_type);
		type.performClick();
		// The drop-down is a PopupWindow kept in the TextView's tag, and its content is the list
		// of report types.
		ListView list = (ListView) ((PopupWindow) type.getTag()).getContentView();
		tap(list, i);
	}

	/** Sets a date through the date picker of the start or end field. */
	private static void date(Capital capital, int field, Calendar day) {
		capital.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the callbacks that the positive button posted, so the field shows the new date
		// before the query.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String money(double v) {
		// Two decimals, matching the amounts on the report rows; for example 600000 becomes
		// "600000.00".
		return String.format("%.2f", v);
	}

	@Test
	public void aDealShowsInTheDealReportWithItsSums() {
		login();
		market("XAG", true, 2);
		settle();
		TradeState.Deal d = account.deals.get(0);
		Capital capital = openCapital();
		capital.findViewById(R.id.bt_query).performClick();
		CapitalDeal deals = next(capital);
		ListView list = (ListView) deals.findViewById(R.id.listview);
		List<String> rows = rows(list);
		// One summary row plus one row for the single deal.
		assertEquals(2, rows.size());
		// The summary gives lots, turnover and fee; turnover is price × 2 lots × 15000 per lot, so
		// a price of 20 gives 600000.00.
		assertEquals("2 " + money(d.price * 2 * 15000) + " " + money(d.fee), rows.get(0));
		// The row is used as the assertion message, so a failure shows the actual text.
		assertTrue(rows.get(1), rows.get(1).startsWith(d.dealNo + " " + money(d.price * 2 * 15000) + " 现货白银 2 多"));
		// Row 0 is the summary, so the deal itself is at position 1.
		tap(list, 1);
		CapitalDealDe de = next(deals);
		rows = rows((ListView) de.findViewById(R.id.listView));
		assertTrue(rows.toString(), rows.contains("成交单号: " + d.dealNo) && rows.contains("手续费: " + money(d.fee)));
	}

	@Test
	public void eachReportShowsItsSumsRowsAndDetails() {
		login();
		market("XAG", true, 2);
		close("XAG", false, 1);
		settle();
		synchronized (servers.trade.state) {
			TradeState.BankRecord b = new TradeState.BankRecord();
			b.id = servers.trade.state.ids.incrementAndGet();
			b.type = "I";
			b.bankName = "工商银行";
			b.amount = 5000;
			// One second before the first deal, so the deposit falls on the same settled day and
			// is listed first.
			b.time = account.deals.get(0).time - 1000;
			account.bankRecords.add(b);
			// inOut is raised along with the record, because the day's summary row reads it.
			account.inOut += 5000;
		}
		TradeState.Position p = account.positions.get(0);
		TradeState.Deal closed = account.deals.get(1);
		Capital capital = openCapital();
		// holdings, with the 1.3 margin-rate column labelled
		pick(capital, 1);
		capital.findViewById(R.id.bt_query).performClick();
		CapitalHold hold = next(capital);
		ListView list = (ListView) hold.findViewById(R.id.listview);
		assertEquals(2, rows(list).size());
		// Row 0 sums the holdings: one position and its margin.
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("1 ") && rows(list).get(0).contains(" " + money(p.margin)));
		tap(list, 1);
		List<String> rows = rows((ListView) ((CapitalHoldDe) next(hold)).findViewById(R.id.listView));
		assertTrue(rows.toString(), rows.contains("保证金率: 0.08") && rows.contains("持仓保证金: " + money(p.margin)));
		// closes
		pick(capital, 2);
		capital.findViewById(R.id.bt_query).performClick();
		CapitalDrop drop = next(capital);
		list = (ListView) drop.findViewById(R.id.listview);
		// One closed lot, with its profit and fee.
		assertEquals("1 " + money(closed.profit) + " " + money(closed.fee), rows(list).get(0));
		tap(list, 1);
		rows = rows((ListView) ((CapitalDropDe) next(drop)).findViewById(R.id.listView));
		assertTrue(rows.toString(), rows.contains("平仓单号: " + closed.dealNo) && rows.contains("平仓盈亏: " + money(closed.profit)));
		// funds flow: the deposit, two fees and the closed P/L
		pick(capital, 3);
		capital.findViewById(R.id.bt_query).performClick();
		CapitalFlowForm flow = next(capital);
		list = (ListView) flow.findViewById(R.id.listView);
		// The deposit, minus the opening and closing fees, plus the closing profit; the header row
		// shows this net change.
		double sum = 5000 - account.deals.get(0).fee - closed.fee + closed.profit;
		assertEquals(5, rows(list).size());
		assertEquals("变动金额:" + money(sum), rows(list).get(0));
		tap(list, 1);
		rows = rows((ListView) ((CapitalFlowFormDe) next(flow)).findViewById(R.id.listView));
		// The deposit is the first movement: 1000000 opening funds plus 5000 gives 1005000.00
		// after it.
		assertTrue(rows.toString(), rows.contains("类型: 入金") && rows.contains("变动后金额: 1005000.00"));
		// funds summary of the day
		pick(capital, 4);
		capital.findViewById(R.id.bt_query).performClick();
		CapitalStateForm state = next(capital);
		list = (ListView) state.findViewById(R.id.listView);
		assertEquals(2, rows(list).size());
		// The summary starts with the day's transfers, 5000.00, followed by the closed profit.
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("5000.00 " + money(closed.profit) + " "));
		tap(list, 1);
		rows = rows((ListView) ((CapitalStateFormDe) next(state)).findViewById(R.id.listView));
		assertTrue(rows.toString(), rows.contains("出入金: 5000.00") && rows.contains("占用保证金: " + money(p.margin)));
		// daily interest
		pick(capital, 5);
		capital.findViewById(R.id.bt_query).performClick();
		CapitalInterestForm interest = next(capital);
		rows = rows((ListView) interest.findViewById(R.id.listView));
		// A single interest row, naming the bank and the margin held.
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("工商银行") && rows.get(0).contains(money(p.margin)));
	}

	@Test
	public void theDateRangeIsAtMostAMonthAndNotAfterToday() {
		login();
		Capital capital = openCapital();
		Calendar yesterday = Calendar.getInstance();
		// Yesterday relative to the app's start time, the latest day the reports accept.
		yesterday.setTimeInMillis(MyApplication.getStartTime() - DAY);
		Calendar start = (Calendar) yesterday.clone();
		start.add(Calendar.MONTH, -1);
		// One month and one day back, just over the allowed span.
		start.add(Calendar.DAY_OF_MONTH, -1);
		date(capital, R.id.tv_starttime, start);
		capital.findViewById(R.id.bt_query).performClick();
		assertEquals("查询日期间隔不能大于一个月", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The start is reset to yesterday so that only the end-date rule can fail next.
		date(capital, R.id.tv_starttime, yesterday);
		Calendar today = (Calendar) yesterday.clone();
		today.add(Calendar.DAY_OF_MONTH, 1);
		// One day after yesterday is today, which is refused as the end date.
		date(capital, R.id.tv_endtime, today);
		capital.findViewById(R.id.bt_query).performClick();
		assertEquals("结束日期不得晚于今天", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Calendar before = (Calendar) yesterday.clone();
		before.add(Calendar.DAY_OF_MONTH, -1);
		// Now the end date falls before the start date.
		date(capital, R.id.tv_endtime, before);
		capital.findViewById(R.id.bt_query).performClick();
		assertEquals("开始时间不得晚于结束时间", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aMonthsFundsSummaryPagesBy20() {
		login();
		Capital capital = openCapital();
		Calendar start = Calendar.getInstance();
		// Exactly one month before yesterday, the widest span accepted.
		start.setTimeInMillis(MyApplication.getStartTime() - DAY);
		start.add(Calendar.MONTH, -1);
		date(capital, R.id.tv_starttime, start);
		pick(capital, 4);
		capital.findViewById(R.id.bt_query).performClick();
		CapitalStateForm state = next(capital);
		final ListView list = (ListView) state.findViewById(R.id.listView);
		// Whole days from the start to the app's start time; rounding absorbs an hour lost or
		// gained to daylight saving. A 30-day month, for example, gives 31.
		int days = (int) Math.round((MyApplication.getStartTime() - start.getTimeInMillis()) / (double) DAY);
		// A summary row, the first 20 days and the load-more row.
		assertEquals(22, rows(list).size());
		assertEquals("更多", rows(list).get(21));
		list.getAdapter().getView(21, null, list).performClick();
		// After loading there is one row per day from the start through yesterday, plus the
		// summary; the load-more row is gone.
		TradeSession.await(() -> rows(list).size() == days + 1, 20000);
	}
}
