/*
 * Robolectric tests of the commodity price detail screen, reached as a user would reach it.
 * PriceScreens boots the app and the quote service, a commodity row in the quote list is clicked,
 * and the captured intent builds PriceDetailActivity through a controller that is kept for
 * teardown. The stub servers start once per class and are shared by every test. The tests cover
 * the time line, K-line cycles and their indicators, landscape mode, switching commodity, the
 * watch list and a refresh over stale data. DrawnSurfaceView gives the chart surfaces a bitmap so
 * their drawing and touch code runs.
 */
package com.evnetra.htjy.android.activity.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.entity.DateTimeParts;
import com.evnetra.htjy.android.entity.KLinePoint;
import com.evnetra.htjy.android.entity.TimeLineEntity;
import com.evnetra.htjy.android.util.DateUtils;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;
import com.evnetra.htjy.android.view.PriceDetailPanel;
import com.evnetra.htjy.android.view.PriceDetailView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawnSurfaceView.class)
public class PriceDetailTest {
	/**
	 * Shared by every test in the class and started only once, so quote values carry on moving
	 * from one test to the next.
	 */
	static StubServers servers;
	PriceScreens screens;
	ActivityController<PriceDetailActivity> controller;
	PriceDetailActivity detail;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	/**
	 * Needs both screens and controller, which only openDetail sets, so every test must open a
	 * detail first.
	 */
	@After
	public void close() {
		screens.close();
		// Moves the activity through the rest of its lifecycle in the order a device would.
		controller.pause().stop().destroy();
	}

	/** Opens the detail of a commodity from its row in the quote list and waits for its time line. */
	void openDetail(final String name) {
		screens = PriceScreens.open();
		final ListView list = screens.list();
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				// Both conditions are needed: category 1 must have its prices, and row() only
				// finds rows currently attached as children of the list.
				return MyApplication.getInstance().findCategory(1).getPrices() != null
						&& PriceScreens.row(list, name) != null;
			}
		}, 10000);
		View row = PriceScreens.row(list, name);
		// The position and id are taken from the row itself so the click reaches the list's
		// listener exactly as a tap would.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		// Skips any activities started earlier and returns the first intent aimed at the detail
		// screen.
		Intent intent = PriceScreens.started(PriceDetailActivity.class);
		controller = Robolectric.buildActivity(PriceDetailActivity.class, intent).setup();
		detail = controller.get();
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return detail.hasRamTimeLine;
			}
		}, 10000);
	}

	TimeLineEntity timeLine() {
		// The time lines are keyed by commodity number, so this follows whichever commodity is
		// currently shown.
		return detail.getTimeLineMap().get(detail.currentPrice.getNumber());
	}

	DateTimeParts lastPoint() {
		List<DateTimeParts> points = timeLine().getPoints();
		// Throws if the time line has no points.
		return points.get(points.size() - 1);
	}

	List<KLinePoint> loadCycle(String viewId) {
		detail.findViewById(ResourceLookup.getViewId(viewId)).performClick();
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return detail.hasKlineData && detail.isKlineCached;
			}
		}, 20000);
		// A copy, so a later cycle load cannot change a list that is still being checked.
		return new ArrayList<KLinePoint>(detail.chartView.getKLineList());
	}

	static void assertMa5(List<KLinePoint> bars) {
		int n = bars.size();
		double sum = 0;
		// Only the last bar is checked; this needs at least five bars, or get throws. For closes
		// 1, 2, 3, 4 and 5 the expected MA5 is 3.
		for (int i = n - 5; i < n; i++) {
			sum += bars.get(i).getClose();
		}
		assertEquals(sum / 5, bars.get(n - 1).getMa5(), 1e-9);
	}

	@Test
	public void timeLineShowsTheTradingDayAndFollowsTheQuote() {
		openDetail("现货黄金");
		assertEquals("现货黄金", ((TextView) detail.findViewById(ResourceLookup.getViewId("btn_name"))).getText().toString());
		// the day's points run minute by minute from 6:00 to now
		LocalDateTime now = LocalDateTime.now();
		// The trading day starts at 6:00. Subtracting six hours before taking the date maps a time
		// of 03:00 to 06:00 on the previous day, and 10:00 to 06:00 on the same day.
		LocalDateTime start = now.minusHours(6).toLocalDate().atTime(6, 0);
		DateTimeParts first = timeLine().getPoints().get(0);
		// Dates are held as yyyyMMdd integers, so they are compared as strings against the
		// formatted date.
		assertEquals(start.format(DateTimeFormatter.ofPattern("yyyyMMdd")), first.getDate() + "");
		// Hour and minute are packed as hhmm, so 600 means 6:00.
		assertEquals(600, first.getHourMinute());
		// One point per minute, counting both ends: 06:00 to 06:30 gives 31 points. The tolerance
		// of one covers a minute boundary crossed between the two clocks.
		assertTrue(Math.abs(timeLine().getPointCount() - (java.time.Duration.between(start, now).toMinutes() + 1)) <= 1);
		// once the quotes stop moving, the refreshed last point and the header show the server's price
		screens.close();
		// With the service closed the quotes stop arriving, so the last point and the header can
		// settle on the server's final value.
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				double latest = servers.quotes.latest(1, 1);
				// Compared exactly, while the header shows the same value to two decimals.
				return lastPoint().getPrice() == latest
						&& String.format("%.2f", latest).equals(((TextView) detail.findViewById(ResourceLookup.getViewId("tv_price"))).getText().toString());
			}
		}, 10000);
	}

	@Test
	public void kLinesOfEachCycleCarryTheirIndicators() {
		openDetail("现货黄金");
		screens.close();
		// the K-line tab opens on day bars
		List<KLinePoint> days = loadCycle("tv_kline");
		// Cycle 6 is the day cycle.
		assertEquals(6, detail.getCurrentCycle());
		// Bar times are yyyyMMddHHmm, so a day bar ends in 0000.
		assertEquals(0, days.get(days.size() - 1).getTime() % 10000);
		assertMa5(days);
		// 1 minute: the first 600 bars come back in full, so every bar of the tape is loaded after them
		List<KLinePoint> minutes = loadCycle("pricedetail_kline_cycle1");
		assertEquals(1, detail.getCurrentCycle());
		// More than 600 bars shows that a further request followed the full first batch.
		assertTrue(minutes.size() > 600);
		assertMa5(minutes);
		// The newest minute bar closes exactly at the server's latest price.
		assertEquals(servers.quotes.latest(1, 1), minutes.get(minutes.size() - 1).getClose(), 0);
		// 30 minutes: fewer bars, computed and kept in the file cache
		List<KLinePoint> halfHours = loadCycle("pricedetail_kline_cycle4");
		assertEquals(4, detail.getCurrentCycle());
		assertTrue(halfHours.size() < 600);
		// time % 100 is the minute, which must be 0 or 30 for a half-hour bar.
		assertEquals(0, halfHours.get(halfHours.size() - 1).getTime() % 100 % 30);
		assertMa5(halfHours);
		// A non-zero diff shows that this indicator was computed for the newest bar.
		assertNotEquals(0, halfHours.get(halfHours.size() - 1).getDiff(), 0);
		// Cycle 4 must be in the file cache and load back with the same number of bars.
		assertTrue(detail.dataRequester.hasKLine(detail, 1, 4, 1));
		assertEquals(halfHours.size(), detail.dataRequester.loadKLine(detail, 1, 4, 1).size());
		// the week cycle is picked from the fifth button's list: a bar per week, from its Monday
		TextView more = (TextView) detail.findViewById(ResourceLookup.getViewId("pricedetail_kline_cycle5"));
		more.performClick();
		// The cycle popup is kept in the button's tag.
		PopupWindow popup = (PopupWindow) more.getTag();
		assertTrue(popup.isShowing());
		ListView cycles = (ListView) popup.getContentView();
		assertEquals("周线", cycles.getAdapter().getItem(2));
		// Clearing both flags stops the wait below from passing at once on the flags left by the
		// 30-minute load.
		detail.isKlineCached = false;
		detail.hasKlineData = false;
		cycles.performItemClick(null, 2, 2);
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return detail.hasKlineData && detail.isKlineCached;
			}
		}, 20000);
		List<KLinePoint> weeks = new ArrayList<KLinePoint>(detail.chartView.getKLineList());
		assertEquals(7, detail.getCurrentCycle());
		assertEquals("周线", more.getText().toString());
		// Dividing by 10000 drops HHmm and leaves a yyyyMMdd date.
		assertEquals(java.time.DayOfWeek.MONDAY, LocalDate.parse(weeks.get(weeks.size() - 1).getTime() / 10000 + "",
				DateTimeFormatter.BASIC_ISO_DATE).getDayOfWeek());
		// Weekly bars group the days, so there are fewer of them.
		assertTrue(weeks.size() < days.size());
		assertMa5(weeks);
	}

	@Test
	public void landscapeShowsTheKLineWithItsIndicatorsRangeAndCrossLine() {
		openDetail("现货黄金");
		screens.close();
		List<KLinePoint> bars = loadCycle("pricedetail_kline_cycle4");
		// The rotation button only requests landscape. Robolectric does not change the
		// configuration itself, so the qualifiers are set and the change is applied by hand.
		detail.findViewById(ResourceLookup.getViewId("ib_rotation")).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// The configuration change swaps the chart for the landscape panel.
		assertTrue(detail.chartView instanceof PriceDetailPanel);
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				TextView end = (TextView) detail.findViewById(ResourceLookup.getViewId("tv_end_time"));
				// Non-empty end-time text shows that the panel has been laid out and filled.
				return end != null && end.getText().length() > 0;
			}
		}, 10000);
		TextView ma5 = (TextView) detail.findViewById(ResourceLookup.getViewId("tv_ma5"));
		TextView end = (TextView) detail.findViewById(ResourceLookup.getViewId("tv_end_time"));
		// the rightmost bar's averages and the visible range's end
		KLinePoint last = bars.get(bars.size() - 1);
		// Before any touch, the panel shows the rightmost bar's averages.
		assertEquals("MA5:" + String.format("%.2f", last.getMa5()), ma5.getText().toString());
		assertEquals(DateUtils.formatDateTime(last.getTime()), end.getText().toString());
		// a tap on a candle puts the cross line on it and shows that bar's averages
		View chart = detail.findViewById(ResourceLookup.getViewId("view_k_portrait"));
		List<KLinePoint> shown = detail.chartView.getKLineList();
		KLinePoint picked = null;
		// Picks the last drawn bar other than the rightmost, so the tap must change the shown MA5.
		// If none is found, picked stays null and the touch below throws.
		for (KLinePoint p : shown) {
			if (p.getPointX() > 0 && p != shown.get(shown.size() - 1)) {
				picked = p;
			}
		}
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same instant and x form a tap on that candle's column, 5 px from
		// the top.
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picked.getPointX(), 5, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, picked.getPointX(), 5, 0));
		assertEquals("MA5:" + String.format("%.2f", picked.getMa5()), ma5.getText().toString());
		// back turns the screen upright again, on the same page and cycle
		detail.onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertTrue(detail.chartView instanceof PriceDetailView);
		// Page 1 of the pager is the K-line page, which is kept across the turn.
		assertEquals(1, detail.chartView.getViewPager().getCurrentItem());
		assertTrue(detail.findViewById(ResourceLookup.getViewId("pricedetail_kline_cycle4")).isSelected());
	}

	@Test
	public void aCommodityPickedFromTheNameListShowsItsPriceAndTimeLine() {
		openDetail("现货黄金");
		View name = detail.findViewById(ResourceLookup.getViewId("btn_name"));
		name.performClick();
		// The commodity list lives in the most recently shown popup window.
		ListView commodities = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
				.findViewById(ResourceLookup.getViewId("listview"));
		// Stays -1 if no item is named 现货白银.
		int silver = -1;
		for (int i = 0; i < commodities.getAdapter().getCount(); i++) {
			if ("现货白银".equals(((CommodityInfoEntity) commodities.getAdapter().getItem(i)).getName())) {
				silver = i;
			}
		}
		// Cleared so the wait below only passes once the new commodity's time line has loaded.
		detail.hasRamTimeLine = false;
		commodities.performItemClick(null, silver, silver);
		assertEquals("现货白银", ((TextView) name).getText().toString());
		// Picking the item also changes the selected number stored in category 1.
		assertEquals(2, MyApplication.getInstance().findCategory(1).getSelectedNumber());
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return detail.hasRamTimeLine && detail.getTimeLineMap().get(2) != null;
			}
		}, 10000);
		assertEquals(2, detail.getTimeLineMap().get(2).getCode());
	}

	@Test
	public void favouriteButtonTogglesTheWatchList() {
		openDetail("现货铂金");
		View favourite = detail.findViewById(ResourceLookup.getViewId("btn_add_delete"));
		// The button adds and removes in turn; here number 3 on platform 1 is added, then removed.
		favourite.performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(MyApplication.getInstance().getPriceLogger().containsPrice(detail, 3, 1));
		favourite.performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(MyApplication.getInstance().getPriceLogger().containsPrice(detail, 3, 1));
	}

	@Test
	public void aRefreshFromAnEarlierTradingDayReloadsTheTimeLine() {
		openDetail("现货黄金");
		screens.close();
		// the screen was opened on the day before: its points carry that day's date
		detail.hasRamTimeLine = false;
		// Lets pending main-looper work run before the points are altered.
		PriceScreens.idle(1500);
		for (DateTimeParts p : timeLine().getPoints()) {
			// Going through LocalDate moves each point back one calendar day, and handles month
			// and year boundaries correctly.
			p.setDate(Integer.parseInt(LocalDate.parse(p.getDate() + "", DateTimeFormatter.BASIC_ISO_DATE).minusDays(1)
					.format(DateTimeFormatter.BASIC_ISO_DATE)));
		}
		// The refresh is expected to replace the time line with a new object, so the wait compares
		// references.
		final TimeLineEntity stale = timeLine();
		detail.findViewById(ResourceLookup.getViewId("ib_refresh")).performClick();
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return timeLine() != null && timeLine() != stale;
			}
		}, 10000);
		// The reloaded first point carries the current trading date, worked out with the same
		// six-hour shift.
		assertEquals(LocalDateTime.now().minusHours(6).format(DateTimeFormatter.ofPattern("yyyyMMdd")),
				timeLine().getPoints().get(0).getDate() + "");
	}
}
