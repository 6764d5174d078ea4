/*
 * Checks the trade home screen against stub servers that are started once for the class and
 * stopped after its last test. One test seeds a gold position straight into the server's trade
 * state, logs in, and reads the position row's text fields back from the list adapter. Another
 * checks that the one-second refresh timer is cancelled when the screen stops and replaced when it
 * restarts. The last walks the menu's cells to the screens they start. Services are stopped after
 * every test so background work from one test does not leak into the next.
 */
package com.evnetra.htjy.android.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.activity.HyMainTabActivity;
import com.evnetra.htjy.android.TradeSession;
import com.evnetra.htjy.android.entity.GoodsItemView;
import com.evnetra.htjy.android.entity.TradeTitleItem;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServers;
import stubserver.TradeState;

/** The trade home (tab 2): accounts, the logged-in account's positions with their floating profit, the menu. */
@RunWith(RobolectricTestRunner.class)
public class TradeHomeTest {
	/**
	 * Shared by every test and helper. It is set in startServers before any test runs, so hold and
	 * the login calls can reach its trade state.
	 */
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

	/** A long holding of gold on the server. */
	static TradeState.Position hold(String userId, long lots, double price) {
		// The gold commodity is looked up on the platform's commodity map. Its contract and margin
		// rate feed the margin computed below.
		TradeState.Commodity gold = servers.trade.state.commodities.get(TradeState.PLATFORM).get("XAU");
		TradeState.Position p = new TradeState.Position();
		// The server state's shared counter gives each seeded position a holdId distinct from
		// every other id it issues.
		p.holdId = servers.trade.state.ids.incrementAndGet();
		p.commodity = gold;
		p.direction = 1;
		p.quantity = p.openQuantity = lots;
		p.openPrice = p.holdPrice = price;
		// Margin is price × lots × contract × margin rate. For 1890 and 2 lots, that is 3780 times
		// the commodity's contract and rate.
		p.margin = price * lots * gold.contract() * gold.marginRate();
		p.time = System.currentTimeMillis();
		servers.trade.state.accounts.get(userId).positions.add(p);
		return p;
	}

	static String text(View row, int id) {
		// The view with the id is cast to TextView. A null row, such as a row that was never
		// found, fails here with a NullPointerException.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAccountsAndTheHeldPositionsWithTheirFloatingProfit() {
		// The position is seeded before login, so the first positions fetch after login already
		// returns it.
		hold("88000001", 2, 1890);
		TradeSession.loginOnScreen(servers, "88000001", "123456");
		final HyMainTabActivity main = Robolectric.buildActivity(HyMainTabActivity.class).setup().get();
		// the quote tab's price service fills the quotes the rows read
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				return MyApplication.getInstance().findCategory(1).getPrices() != null;
			}
		}, 20000);
		// Switching to the tab tagged "jy" makes getCurrentActivity return the trade home, which
		// is cast below.
		main.getTabHost().setCurrentTabByTag("jy");
		TradeActivity home = (TradeActivity) main.getCurrentActivity();
		ListView list = (ListView) home.findViewById(R.id.lv_list);
		View gold = null, title = null;
		int goods = 0, goldAt = 0;
		// The whole adapter is scanned. The TradeTitleItem entry gives the header row, and each
		// GoodsItemView counts as one position. The one whose tv_3 reads 多 is kept as the gold
		// row, with its index saved in goldAt so it can be rebuilt after the tap.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof TradeTitleItem) {
				title = list.getAdapter().getView(i, null, list);
			}
			if (list.getAdapter().getItem(i) instanceof GoodsItemView) {
				goods++;
				View row = list.getAdapter().getView(i, null, list);
				if ("多".equals(text(row, R.id.tv_3))) {
					gold = row;
					goldAt = i;
				}
			}
		}
		// Exactly one goods row is expected, matching the single holding seeded above.
		assertEquals(1, goods);
		// name, lots, side, floating profit, average price, buy, sell
		assertEquals("现货黄金", text(gold, R.id.tv_1));
		assertEquals("2", text(gold, R.id.tv_2));
		assertEquals("1890.00", text(gold, R.id.tv_5));
		// Floating profit is recomputed from the price the row shows in tv_7. For example, with
		// tv_7 at 1895.00 it is (1895 − 1890) × 2 × 1000 = 10000. Formatted with "%.2f", that
		// gives "10000.00", which must equal tv_4.
		double floating = (Double.parseDouble(text(gold, R.id.tv_7)) - 1890) * 2 * 1000;
		assertEquals(String.format("%.2f", floating), text(gold, R.id.tv_4));
		// after a tap on the titles, the floating profit stands under its title in the last place
		title.findViewById(R.id.ll_title).performClick();
		// The row at goldAt is built again from the adapter so it reflects the state after the
		// click, and its tv_7 is compared with the item's own getLastPrice.
		assertEquals(((GoodsItemView) list.getAdapter().getItem(goldAt)).getData().getLastPrice(),
				text(list.getAdapter().getView(goldAt, null, list), R.id.tv_7));
	}

	@Test
	public void leavingTheHomeStopsItsRefresh() {
		// an account with no holdings: no quote service runs here
		TradeSession.loginOnScreen(servers, "88000011", "123456");
		// The controller is kept so the test can drive pause, stop and restart on the same
		// activity.
		ActivityController<TradeActivity> controller = Robolectric.buildActivity(TradeActivity.class).setup();
		TradeActivity home = controller.get();
		// leaving it stops the one-second refresh (a stopped timer takes no task); back, a new one runs
		Timer refresh = home.refreshTimer;
		controller.pause().stop();
		try {
			refresh.schedule(new TimerTask() {
				public void run() {
				}
			}, 1000);
			// This line is reached only if the captured timer still accepted a task.
			fail("the refresh still runs");
		} catch (IllegalStateException stopped) {
		}
		controller.restart();
		// A cancelled Timer can never take tasks again, so a restart must install a different
		// instance.
		assertNotSame(refresh, home.refreshTimer);
	}

	@Test
	public void theMenuOpensEachTradeScreen() {
		TradeSession.loginOnScreen(servers, "88000001", "123456");
		TradeActivity home = Robolectric.buildActivity(TradeActivity.class).setup().get();
		// The bottom button starts the menu for a result. That intent is reused to build the menu
		// and later to hand its result back to home.
		home.findViewById(R.id.bt_showBottom).performClick();
		ShadowActivity.IntentForResult menuIntent = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(TradeActivityMenu.class.getName(), menuIntent.intent.getComponent().getClassName());
		TradeActivityMenu menu = Robolectric.buildActivity(TradeActivityMenu.class, menuIntent.intent).setup().get();
		// cells and screens are parallel arrays: the cell at index i must start the class at index
		// i. Both need the same order and length.
		int[] cells = {R.id.imb_build, R.id.imb_drop, R.id.imb_query, R.id.imb_report, R.id.imb_stuffinfo,
				R.id.imb_publicinfo, R.id.imb_more};
		Class<?>[] screens = {BuildActivity.class, DropActivity.class, Query.class, Capital.class, StuffInfo.class,
				PublicInfo.class, More.class};
		for (int i = 0; i < cells.length; i++) {
			menu.findViewById(cells[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// the account cell: the account list
		menu.findViewById(R.id.imb_account).performClick();
		// Unlike the other cells, the account cell sets result 1 instead of starting a screen.
		// Feeding that result back to home must start LoginList.
		assertEquals(1, shadowOf(menu).getResultCode());
		shadowOf(home).receiveResult(menuIntent.intent, 1, null);
		assertEquals(LoginList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
