/*
 * Places and closes orders through the build, drop, quick-order and setting screens, each test
 * with its own account of 100000 added before it runs. login waits until PriceService has quoted
 * every category, because the order screens read prices from the app. Positions made by hold exist
 * on the server before login, so the app loads them. Quotes are moved with servers.quotes.move to
 * trigger limit fills and stop-losses, and the tests then wait on the app's groups or the server's
 * account to see the effect. Screens started for a result are built from the recorded intent, and
 * their result is delivered back by hand.
 */
package com.evnetra.htjy.android.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.TradeSession;
import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.activity.price.PriceDetailActivity;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.service.PriceService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import stubserver.TradeState;

/** Opening and closing positions through the order screens against the stand-in trade server. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	static StubServers servers;
	/**
	 * Counter for ids 88010000, 88010001 and so on, one per test, because the server is shared
	 * across the class.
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

	/** A new account with 100000 at environment 1. */
	@Before
	public void newAccount() {
		account = new TradeState.Account("8801000" + accounts++, "123456", 1, "13800000000", "654321", 100000);
		synchronized (servers.trade.state) {
			// Taken under the state's lock, since server threads read the account table.
			servers.trade.state.add(account);
		}
	}

	/** Logs the account in. */
	void login() {
		assertEquals(true, TradeSession.login(servers, account.userId, "123456", 1).get("result"));
		// the price tab's service, which the main tab has running, quotes every category
		final MyApplication app = MyApplication.getInstance();
		// Started by hand, since no main tab is running here.
		app.startService(new Intent(app, PriceService.class));
		await(new Screens.Condition() {
			public boolean holds() {
				for (CategoryEntity c : app.getPriceData().getContent().getCategorySet().getEntities()) {
					// A category that has no prices yet keeps the wait going.
					if (app.findCategory(c.getId()).getPrices() == null) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/** A holding of silver the account has before it logs in, opened at the quote. */
	TradeState.Position hold(int direction, long lots) {
		TradeState state = servers.trade.state;
		synchronized (state) {
			TradeState.Position p = new TradeState.Position();
			// Silver from the platform's commodity table, opened at its current quote.
			p.commodity = state.commodities.get(TradeState.PLATFORM).get("XAG");
			double[] q = state.quote(p.commodity);
			p.holdId = state.ids.incrementAndGet();
			p.direction = direction;
			p.quantity = p.openQuantity = lots;
			// A buy opens at q[1] and any other direction at q[2]; the hold price starts equal to
			// the open price.
			p.openPrice = p.holdPrice = direction == 1 ? q[1] : q[2];
			// Margin is price × lots × contract × margin rate; for example 20 × 2 × 15000 × 0.08 =
			// 48000.
			p.margin = p.openPrice * lots * p.commodity.contract() * p.commodity.marginRate();
			p.time = System.currentTimeMillis();
			account.positions.add(p);
			return p;
		}
	}

	static void await(Screens.Condition c) {
		TradeSession.await(c, 20000);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks the commodity by name from the drop-down the view opens. */
	static void pick(Activity a, int id, String name) {
		TextView view = (TextView) a.findViewById(id);
		view.performClick();
		// The drop-down is a PopupWindow held in the view's tag.
		ListView list = (ListView) ((PopupWindow) view.getTag()).getContentView();
		for (int i = 0; i < list.getCount(); i++) {
			// Compares each adapter item with the name, so the items must be the names themselves.
			if (name.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Fails the test rather than leaving the previous choice in place.
		throw new AssertionError(name + " not offered");
	}

	/** Confirms the order prompt, optionally ticking its "don't ask again" box. */
	static void confirm(boolean noMorePrompts) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails if the settings have turned the prompt off.
		assertTrue(d.isShowing());
		if (noMorePrompts) {
			// Ticking the box before OK is what turns later prompts off.
			d.findViewById(R.id.cb_noprompt).performClick();
		}
		d.findViewById(R.id.bt_ok).performClick();
	}

	static void awaitFinish(final Activity a) {
		await(new Screens.Condition() {
			public boolean holds() {
				return a.isFinishing();
			}
		});
	}

	@Test
	public void marketBuyOpensAPosition() {
		login();
		final MyApplication app = MyApplication.getInstance();
		// Element 6 of getOrderIds, which the checks below compare as the free funds.
		final double free = Double.parseDouble(app.getOrderIds().get(6));
		BuildActivity build = Robolectric.buildActivity(BuildActivity.class, new Intent()).setup().get();
		pick(build, R.id.tv_commodity, "现货白银");
		type(build, R.id.et_allowoperation, "2");
		double ask = Double.parseDouble(text(build, R.id.textview_price));
		// Margin text: 2 lots × 15000 × ask × 8%, so an ask of 20 gives 48000.00.
		assertEquals("当前建仓保证金比例8.0%，当前建仓所需占用保证金" + String.format("%.2f", 2 * 15000 * ask * 0.08) + "元",
				text(build, R.id.tv_bottom));
		build.findViewById(R.id.bt_build).performClick();
		confirm(false);
		awaitFinish(build);
		assertEquals("交易成功", ShadowToast.getTextOfLatestToast());
		TradeState.Position p = account.positions.get(0);
		assertEquals(2, p.quantity);
		assertEquals(1, p.direction);
		assertEquals("现货白银", app.getGroups().get(0).get(0).get("商品"));
		assertEquals("多", app.getGroups().get(0).get(1).get("多/空"));
		// the deal reaches the app with the next heartbeat, which reloads the funds
		await(new Screens.Condition() {
			public boolean holds() {
				return Double.parseDouble(app.getOrderIds().get(6)) < free;
			}
		});
		// Free funds fall by exactly the new position's margin plus the fee charged.
		assertEquals(free - p.margin - account.fee, Double.parseDouble(app.getOrderIds().get(6)), 0.01);
		// the trade home lists the holding under the logged-in account
		AccountDao dao = new AccountDao(app);
		// Saved as the auto-login account and set as the config, so that TradeActivity shows this
		// account's holdings.
		dao.saveAutoLogin("3", "1", account.userId);
		app.setConfig(dao.getAutoLoginAccount("3", "1"));
		TradeActivity home = Robolectric.buildActivity(TradeActivity.class).setup().get();
		assertTrue(rows(home).get(0).startsWith("现货白银|2|多|"));
	}

	@Test
	public void limitBuyFillsWhenThePriceFallsToIt() {
		login();
		final MyApplication app = MyApplication.getInstance();
		BuildActivity build = Robolectric.buildActivity(BuildActivity.class, new Intent()).setup().get();
		build.findViewById(R.id.bt_abuild).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pick(build, R.id.tv_commodity, "现货白银");
		// 0.6 below the sell price, rounded to cents; a sell price of 20.00 gives 19.40, with a
		// stop-loss of 18.40.
		double price = Math.round((Double.parseDouble(text(build, R.id.tv_sale)) - 0.6) * 100) / 100.0;
		type(build, R.id.et_appointprice, String.format("%.2f", price));
		((CheckBox) build.findViewById(R.id.cb_stoplose)).setChecked(true);
		type(build, R.id.et_stoplose, String.format("%.2f", price - 1));
		build.findViewById(R.id.bt_build).performClick();
		confirm(false);
		awaitFinish(build);
		assertEquals("交易成功", ShadowToast.getTextOfLatestToast());
		final TradeState.Order order = account.orders.get(0);
		// Accepted as pending, with no position until the price gets there.
		assertTrue(order.pending());
		assertEquals(0, account.positions.size());
		// the market falls to the order's price: it fills there, with its stop-loss
		servers.quotes.move("1:2", price - 0.1);
		// The app learns of the fill through its groups, which stay empty until then.
		await(new Screens.Condition() {
			public boolean holds() {
				return !app.getGroups().isEmpty();
			}
		});
		assertEquals(2, order.status);
		TradeState.Position p = account.positions.get(0);
		// The position opens at the limit price, not at the lower quote.
		assertEquals(price, p.openPrice, 0.001);
		assertEquals(price - 1, p.stopLoss, 0.001);
		assertEquals("现货白银", app.getGroups().get(0).get(0).get("商品"));
	}

	@Test
	public void marketCloseSellsTheLotsAndBooksTheProfit() {
		TradeState.Position p = hold(1, 2);
		login();
		DropActivity drop = Robolectric.buildActivity(DropActivity.class, new Intent()).setup().get();
		drop.findViewById(R.id.tv_commodity).performClick();
		// the holdings to pick from
		ShadowActivity.IntentForResult pick = awaitStartedForResult(drop);
		// Built from the recorded intent so that it gets the request's extras.
		QueryHoldTotal totals = Robolectric.buildActivity(QueryHoldTotal.class, pick.intent).setup().get();
		((ListView) totals.findViewById(R.id.listView_Holder)).performItemClick(null, 0, 0);
		// Its result is passed to drop by hand, because Robolectric does not deliver it.
		shadowOf(drop).receiveResult(pick.intent, shadowOf(totals).getResultCode(), shadowOf(totals).getResultIntent());
		// The range runs from 1 up to the picked holding's 2 lots.
		assertEquals("手数范围:1~2", text(drop, R.id.tv_handrange));
		type(drop, R.id.et_allowoperation, "1");
		drop.findViewById(R.id.bt_drop).performClick();
		confirm(false);
		awaitFinish(drop);
		// 59 is the result code the close screen finishes with.
		assertEquals(59, shadowOf(drop).getResultCode());
		assertEquals(1, p.quantity);
		TradeState.Deal d = account.deals.get(0);
		assertEquals(2, d.direction);
		// One lot closed; for example, held at 20.00 and closed at 20.10 gives 0.10 × 15000 =
		// 1500.
		assertEquals((d.price - p.holdPrice) * 15000, account.closePl, 0.001);
		MyApplication app = MyApplication.getInstance();
		assertEquals("1", app.getGroups().get(0).get(2).get("持仓量"));
	}

	/** The close screen's stop tab, after picking the row-th holding from the list it opens. */
	static DropActivity pickHolding(Intent intent, int row) {
		DropActivity drop = Robolectric.buildActivity(DropActivity.class, intent).setup().get();
		// Switches to the stop tab; idling lets the switch finish before the hold id is tapped.
		drop.findViewById(R.id.bt_appointdrop).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		drop.findViewById(R.id.tv_holdid).performClick();
		ShadowActivity.IntentForResult pick = awaitStartedForResult(drop);
		QueryHoldDetail holds = Robolectric.buildActivity(QueryHoldDetail.class, pick.intent).setup().get();
		((ListView) holds.findViewById(R.id.listView_Holder_Detail)).performItemClick(null, row, row);
		shadowOf(drop).receiveResult(pick.intent, shadowOf(holds).getResultCode(), shadowOf(holds).getResultIntent());
		return drop;
	}

	@Test
	public void stopLossSetOnAHoldingAndCancelled() {
		hold(1, 1);
		login();
		MyApplication app = MyApplication.getInstance();
		// a holding opened after the login is offered at once, also from a trade home row (HOMEDROP)
		final TradeState.Position p = hold(1, 1);
		// A HOMEDROP intent carrying stuffcode and isbuy extras, as a trade home row builds it;
		// both routes must offer the new holding as row 1.
		Intent home = new Intent("HOMEDROP").putExtra("stuffcode", "XAG").putExtra("isbuy", false);
		assertEquals(String.valueOf(p.holdId), text(pickHolding(home, 1), R.id.tv_holdid));
		DropActivity drop = pickHolding(new Intent(), 1);
		assertEquals(String.valueOf(p.holdId), text(drop, R.id.tv_holdid));
		((CheckBox) drop.findViewById(R.id.cb_stoplose)).setChecked(true);
		// 0.1 below the value the screen proposes.
		double loss = Double.parseDouble(text(drop, R.id.tv_stoplose)) - 0.1;
		type(drop, R.id.et_stoplose, String.format("%.2f", loss));
		drop.findViewById(R.id.bt_drop).performClick();
		confirm(false);
		awaitFinish(drop);
		// Compared after the same two-decimal formatting the screen received.
		assertEquals(Double.parseDouble(String.format("%.2f", loss)), p.stopLoss, 0.001);
		// Only the stop-loss was set; the stop-profit stays 0.
		assertEquals(0, p.stopProfit, 0);

		// the holding's screen, as the position list (loading the holdings) opens it, shows the
		// stop-loss; its cancel button withdraws it
		TradeApi api = new TradeApi(app);
		// Loads the first page of 20 holdings, so getPageGroups has data for the detail screen.
		api.parseHoldPositions(api.holdPositionRequest(1, "20", ""));
		Intent intent = new Intent(app, QueryHoldDetailDe.class);
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(app.getPageGroups());
		// positionid picks the entry; the raw cast lets the list of groups pass as parcelables.
		intent.putParcelableArrayListExtra("list", (ArrayList) list).putExtra("positionid", 1);
		QueryHoldDetailDe detail = Robolectric.buildActivity(QueryHoldDetailDe.class, intent).setup().get();
		// The button is only clickable when the holding has a stop-loss set.
		assertTrue(detail.findViewById(R.id.btn_second_left).isClickable());
		detail.findViewById(R.id.btn_second_left).performClick();
		// The cancel asks for confirmation before withdrawing the stop-loss.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("操作成功");
		assertEquals(0, p.stopLoss, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	/** The price detail of silver, as the price list opens it. */
	static PriceDetailActivity priceDetail() {
		MyApplication app = MyApplication.getInstance();
		Intent intent = new Intent(app, PriceDetailActivity.class);
		// If several entries are numbered 2 the last one wins; if none is, no price extra is set.
		for (PriceEntity price : app.findCategory(1).getPrices()) {
			if (price.getNumber() == 2) {
				intent.putExtra("PriceDetailActivity.KEY_CURRENT_PRICE_ENTITY", price);
			}
		}
		return Robolectric.buildActivity(PriceDetailActivity.class, intent).setup().get();
	}

	/** Taps the price detail's quick buy or sell button and opens the quick order screen it starts. */
	static QuickBuySaleActivity quick(boolean buy) {
		PriceDetailActivity detail = priceDetail();
		detail.findViewById(buy ? R.id.btn_quick_buy : R.id.btn_quick_sale).performClick();
		// Built from the recorded start, so it gets the buy or sell choice and the commodity.
		return Robolectric.buildActivity(QuickBuySaleActivity.class, awaitStartedForResult(detail).intent).setup().get();
	}

	static void awaitToast(final String text) {
		await(new Screens.Condition() {
			public boolean holds() {
				// Exact match on the latest toast, which is not cleared, so an earlier identical
				// toast also ends the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void quickBuyFromThePriceDetailOpensAtOnce() {
		login();
		QuickBuySaleActivity quick = quick(true);
		// A buy labels its button 闪建, while a sell labels it 闪平.
		assertEquals("闪建", text(quick, R.id.quick_bottom_right));
		type(quick, R.id.et_hand, "3");
		quick.findViewById(R.id.quick_bottom_right).performClick();
		awaitToast("交易成功");
		// Result code 1 follows a quick order.
		assertEquals(1, shadowOf(quick).getResultCode());
		assertEquals(3, account.positions.get(0).quantity);
		assertEquals(1, account.positions.get(0).direction);
		assertEquals("3", MyApplication.getInstance().getGroups().get(0).get(2).get("持仓量"));
	}

	@Test
	public void promptsFollowTheSettings() {
		TradeState.Position p = hold(1, 2);
		login();
		// the settings: no prompt for orders, a prompt for quick orders
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		// Trade prompt off and quick prompt on, going by the picked texts.
		pick(setting, R.id.spinner_tradeprompt, "不提示");
		pick(setting, R.id.spinner_quickprompt, "提示");

		// a quick close now asks first; "don't ask again" turns the quick prompt off
		QuickBuySaleActivity quick = quick(false);
		assertEquals("闪平", text(quick, R.id.quick_bottom_right));
		type(quick, R.id.et_hand, "1");
		quick.findViewById(R.id.quick_bottom_right).performClick();
		// Still 2 lots, because the prompt holds the close until it is confirmed.
		assertEquals(2, p.quantity);
		confirm(true);
		awaitToast("交易成功");
		assertEquals(1, p.quantity);
		quick = quick(false);
		type(quick, R.id.et_hand, "1");
		// No confirm this time, since "don't ask again" was ticked; the last lot closes.
		quick.findViewById(R.id.quick_bottom_right).performClick();
		await(new Screens.Condition() {
			public boolean holds() {
				return account.positions.isEmpty();
			}
		});

		// a market order goes without asking
		BuildActivity build = Robolectric.buildActivity(BuildActivity.class, new Intent()).setup().get();
		pick(build, R.id.tv_commodity, "现货白银");
		// No confirm call: the trade prompt is off, so the order goes through at once.
		build.findViewById(R.id.bt_build).performClick();
		awaitFinish(build);
		assertEquals(1, account.positions.size());
	}

	@Test
	public void stopLossClosesTheHoldingWhenThePriceReachesIt() {
		TradeState.Position p = hold(1, 1);
		// 0.5 below the hold price, rounded to cents.
		p.stopLoss = Math.round((p.holdPrice - 0.5) * 100) / 100.0;
		login();
		final MyApplication app = MyApplication.getInstance();
		assertEquals(1, app.getGroups().size());
		// The quote moves 0.05 below the stop, which triggers the close.
		servers.quotes.move("1:2", p.stopLoss - 0.05);
		await(new Screens.Condition() {
			public boolean holds() {
				return app.getGroups().isEmpty();
			}
		});
		assertEquals(0, account.positions.size());
		// More than 0.5 × 15000 = 7500 lost on the one lot, because the close happens below the
		// stop.
		assertTrue(account.closePl < -0.5 * 15000);
	}

	/** The checks of the limit order screen. */
	@Test
	public void limitOrderChecksThePrice() {
		login();
		BuildActivity build = Robolectric.buildActivity(BuildActivity.class, new Intent()).setup().get();
		build.findViewById(R.id.bt_abuild).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pick(build, R.id.tv_commodity, "现货白银");
		String sell = text(build, R.id.tv_sale);
		// a price begun with its point: no margin yet
		type(build, R.id.et_appointprice, ".");
		// With only "." typed, both the ratio and the margin show "--".
		assertEquals("当前建仓保证金比例--%，当前建仓所需占用保证金--元", text(build, R.id.tv_bottom));
		// Three decimals, 1.001 below the sell price.
		type(build, R.id.et_appointprice, String.format("%.3f", Double.parseDouble(sell) - 1.001));
		build.findViewById(R.id.bt_build).performClick();
		assertEquals("价格最多为2位小数", alert());
		// The sell price itself does not meet the price condition for a limit buy.
		type(build, R.id.et_appointprice, sell);
		build.findViewById(R.id.bt_build).performClick();
		assertEquals("价格不符合条件", alert());
		// Empty lots are checked last.
		type(build, R.id.et_allowoperation, "");
		build.findViewById(R.id.bt_build).performClick();
		assertEquals("手数不能为空", alert());
		// None of these attempts reached the server.
		assertEquals(0, account.orders.size());
	}

	/** What the server refuses: lots outside the commodity's range, more margin than the free funds. */
	@Test
	public void serverRefusesLotsOutOfRangeAndMissingFunds() {
		login();
		BuildActivity build = Robolectric.buildActivity(BuildActivity.class, new Intent()).setup().get();
		pick(build, R.id.tv_commodity, "现货白银");
		// 51 is one lot over the 50-lot limit the server names in its answer.
		type(build, R.id.et_allowoperation, "51");
		build.findViewById(R.id.bt_build).performClick();
		confirm(false);
		awaitToast("手数超出范围(1~50)");
		// Gold at the default lots needs more margin than the 100000 of free funds.
		pick(build, R.id.tv_commodity, "现货黄金");
		build.findViewById(R.id.bt_build).performClick();
		confirm(false);
		awaitToast("可用资金不足");
		assertTrue(account.positions.isEmpty());
		// Funds are untouched after both refusals.
		assertEquals(100000, account.balance(), 0);
	}

	@Test
	public void noRightToBuyIsRefusedOnTheScreen() {
		TradeState.Commodity c = servers.trade.state.commodities.get(TradeState.PLATFORM).get("XPT");
		// Set to "0" only around login, which is enough for the screen's check below; the finally
		// restores it for the other tests that share the server.
		c.info.put("B_O_P", "0");
		try {
			login();
		} finally {
			c.info.put("B_O_P", "1");
		}
		BuildActivity build = Robolectric.buildActivity(BuildActivity.class, new Intent()).setup().get();
		pick(build, R.id.tv_commodity, "现货铂金");
		build.findViewById(R.id.bt_build).performClick();
		assertEquals("对不起，您没有此商品买入市建权限", alert());
		// Selling is still allowed, so the confirm prompt appears.
		build.findViewById(R.id.tv_sell).performClick();
		build.findViewById(R.id.bt_build).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).isShown());
	}

	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The next activity started for a result (a fragment's start is also recorded once without its code). */
	static ShadowActivity.IntentForResult awaitStartedForResult(final Activity a) {
		// A one-element holder, since the anonymous condition cannot assign a local variable.
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		await(new Screens.Condition() {
			public boolean holds() {
				// Each call consumes a start, so a start recorded without a request code is
				// skipped and polling goes on.
				started[0] = shadowOf(a).getNextStartedActivityForResult();
				return started[0] != null && started[0].requestCode != -1;
			}
		});
		return started[0];
	}

	/** The texts of the trade home's goods rows: name, quantity, direction, floating P/L, prices. */
	static List<String> rows(TradeActivity home) {
		ListView list = (ListView) home.findViewById(R.id.lv_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Only goods rows have the button bar; all other rows are skipped.
			if (row.findViewById(R.id.ll_button) != null) {
				String texts = "";
				for (int id : new int[] {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7}) {
					// Seven cells, each followed by "|", so a row starts like "现货白银|2|多|".
					texts += ((TextView) row.findViewById(id)).getText() + "|";
				}
				rows.add(texts);
			}
		}
		return rows;
	}
}
