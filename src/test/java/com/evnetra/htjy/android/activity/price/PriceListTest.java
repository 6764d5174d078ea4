/*
 * Tests of the quote list tab against stub servers started once for the class. Each test opens
 * fresh screens through PriceScreens, and @After closes the quote service those screens started,
 * so every test must assign screens. The tests check the moving prices in the list and in the
 * watched cells, the intent a row tap sends, the notice ticker, and leaving with a double back
 * press.
 */
package com.evnetra.htjy.android.activity.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.util.PriceFormatter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class PriceListTest {
	static StubServers servers;
	PriceScreens screens;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	@After
	public void close() {
		screens.close();
	}

	/** The price of a commodity in the last broadcast the list received, as the list formats it. */
	static String broadcastPrice(int zuId, int number) {
		MyApplication app = MyApplication.getInstance();
		for (PriceEntity p : app.findCategory(zuId).getPrices()) {
			if (p.getNumber() == number) {
				return PriceFormatter.formatPrice(app, p.getOpenPrice(), number, zuId);
			}
		}
		return null;
	}

	@Test
	public void listAndGridShowTheMovingPricesOfTheQuoteServer() {
		screens = PriceScreens.open();
		final ListView list = screens.list();
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				View gold = PriceScreens.row(list, "现货黄金");
				// The row shows "--" until its first price arrives.
				return gold != null && !PriceScreens.text(gold, "tv_price").equals("--");
			}
		}, 10000);
		final String first = PriceScreens.text(PriceScreens.row(list, "现货黄金"), "tv_price");
		// Waiting for the price to change shows that quotes keep arriving after the first one.
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return !PriceScreens.text(PriceScreens.row(list, "现货黄金"), "tv_price").equals(first);
			}
		}, 10000);
		// each group of the server is listed under its platform and environment, every row with its latest price
		assertEquals("贵金属交易中心", PriceScreens.text(list.getChildAt(1), "tv_title"));
		assertEquals("实盘", PriceScreens.text(list.getChildAt(1), "tv_env"));
		View platinum = PriceScreens.row(list, "现货铂金");
		assertEquals(broadcastPrice(1, 3), PriceScreens.text(platinum, "tv_price"));
		// The server's latest value at two decimals matches what the list formats.
		assertEquals(String.format("%.2f", servers.quotes.latest(1, 3)), broadcastPrice(1, 3));
		// the watched cells above the list show the same prices
		View goldCell = ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0);
		assertEquals("现货黄金", PriceScreens.text(goldCell, "tv_name"));
		assertEquals(PriceScreens.text(PriceScreens.row(list, "现货黄金"), "tv_price"), PriceScreens.text(goldCell, "tv_price"));
	}

	@Test
	public void tappingARowOpensItsDetail() {
		screens = PriceScreens.open();
		final ListView list = screens.list();
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return MyApplication.getInstance().findCategory(1).getPrices() != null
						&& PriceScreens.row(list, "现货铂金") != null;
			}
		}, 10000);
		View platinum = PriceScreens.row(list, "现货铂金");
		int position = list.getPositionForView(platinum);
		list.performItemClick(platinum, position, list.getItemIdAtPosition(position));
		Intent detail = PriceScreens.started(PriceDetailActivity.class);
		// The detail screen receives the whole PriceEntity as a parcelable extra under this key.
		PriceEntity entity = detail.getParcelableExtra("PriceDetailActivity.KEY_CURRENT_PRICE_ENTITY");
		assertEquals(3, entity.getNumber());
		assertEquals(1, entity.getPlatformNumber());
	}

	@Test
	public void noticeTickerShowsTheQuotes() {
		screens = PriceScreens.open();
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return screens.price.noticeTV.getText().length() > 0;
			}
		}, 10000);
		assertEquals(View.VISIBLE, ((View) screens.price.noticeTV.getParent()).getVisibility());
		// A name starting with 现货 or 天然气, two spaces, then either "--" or a number.
		assertTrue(screens.price.noticeTV.getText().toString().matches("(现货|天然气).*  (--|[0-9.]+)"));
	}

	@Test
	public void backTwiceExits() {
		screens = PriceScreens.open();
		// The first back press only warns, with a toast.
		screens.price.onBackPressed();
		assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(screens.price.isFinishing());
		screens.price.onBackPressed();
		// Either the tab's activity or its host may finish, so both are accepted.
		assertTrue(screens.price.isFinishing() || screens.main.isFinishing());
	}
}
