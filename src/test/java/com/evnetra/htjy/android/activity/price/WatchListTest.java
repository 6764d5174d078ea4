/*
 * Exercises the watch list: the grid of watched commodities at the head of the price list, the
 * watch-list screen opened from the grid's last cell, and the add button on each list row. The
 * helpers read names from the grid adapter and tap rows by their shown name, so assertions compare
 * ordered name lists. Results from the watch-list screen are passed to the price activity through
 * a direct onActivityResult call. Reopening the screens shows what was kept. The servers are
 * shared by the class, and each test's screens are closed after it.
 */
package com.evnetra.htjy.android.activity.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.Screens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class WatchListTest {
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

	/**
	 * Stops before the adapter's last position, the cell that opens the watch list; with two
	 * watched commodities the count is 3 and the list holds 2 names.
	 */
	static List<String> gridNames(PriceActivity price) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < price.gridAdapter.getCount() - 1; i++) {
			names.add(price.gridAdapter.getPrice(i).getName());
		}
		return names;
	}

	/** Opens the watch-list screen from the grid's last cell. */
	static OptionalPriceActivity openWatchList(PriceActivity price) {
		// The grid is the list view's first child, which is why the list is fetched through the
		// "listview" id.
		GridView grid = (GridView) screens(price).getChildAt(0);
		int last = price.gridAdapter.getCount() - 1;
		// Clicking the last position starts the watch-list screen; its intent is then taken from
		// the started activities and built with Robolectric.
		grid.performItemClick(grid.getChildAt(last), last, last);
		Intent intent = PriceScreens.started(OptionalPriceActivity.class);
		return Robolectric.buildActivity(OptionalPriceActivity.class, intent).setup().get();
	}

	static ListView screens(PriceActivity price) {
		return (ListView) price.findViewById(ResourceLookup.getViewId("listview"));
	}

	/** Taps the row of this name on the watch-list screen. */
	static CheckBox tap(OptionalPriceActivity watch, String name) {
		// Clicks the row's container rather than the checkbox itself, then returns the checkbox so
		// the caller can assert the toggled state.
		View row = PriceScreens.item(watch.listView, name);
		row.findViewById(ResourceLookup.getViewId("llayout_container")).performClick();
		return (CheckBox) row.findViewById(ResourceLookup.getViewId("cb_child"));
	}

	@Test
	public void watchedCommoditiesAreAddedRemovedAndKeptAcrossARestart() {
		screens = PriceScreens.open();
		assertEquals(Arrays.asList("现货黄金", "现货白银"), gridNames(screens.price));
		OptionalPriceActivity watch = openWatchList(screens.price);
		// A commodity watched from the start shows as checked before anything is tapped.
		assertTrue(((CheckBox) PriceScreens.row(watch.listView, "现货黄金").findViewById(ResourceLookup.getViewId("cb_child"))).isChecked());
		assertTrue(tap(watch, "现货铂金").isChecked());
		assertFalse(tap(watch, "现货白银").isChecked());
		watch.onBackPressed();
		assertTrue(watch.isFinishing());
		// After the result is passed back with request code 100, the grid holds the tapped
		// addition in place of the tapped removal, keeping the first cell's position.
		screens.price.onActivityResult(100, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("现货黄金", "现货铂金"), gridNames(screens.price));

		screens.close();
		screens = PriceScreens.reopen();
		assertEquals(Arrays.asList("现货黄金", "现货铂金"), gridNames(screens.price));
	}

	@Test
	public void atMostEightCommoditiesAreWatched() {
		screens = PriceScreens.open();
		OptionalPriceActivity watch = openWatchList(screens.price);
		// Two commodities are watched at the start, so these six taps bring the count to eight.
		// The ninth tap is refused with a toast, its checkbox stays unchecked, and the logger
		// still reports eight.
		for (String name : new String[] {"现货铂金", "现货原油", "天然气", "现货铜", "现货铝", "现货镍"}) {
			assertTrue(tap(watch, name).isChecked());
		}
		assertFalse(tap(watch, "现货锌").isChecked());
		assertEquals("超过了最大选择商品数", ShadowToast.getTextOfLatestToast());
		assertEquals(8, MyApplication.getInstance().getPriceLogger().getSelectedPrices(watch).size());
	}

	@Test
	public void aCellIsRemovedByLongPressAndARowAddedByItsSwipeButton() {
		screens = PriceScreens.open();
		final ListView list = screens.list();
		GridView grid = (GridView) list.getChildAt(0);
		// Calls the long-click listener directly for position 1, the second cell; a fresh view for
		// that position is then taken from the adapter to check that its delete overlay is
		// visible.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		View silver = screens.price.gridAdapter.getView(1, null, grid);
		assertEquals(View.VISIBLE, silver.findViewById(ResourceLookup.getViewId("layout_delete")).getVisibility());
		silver.findViewById(ResourceLookup.getViewId("ib_delete")).performClick();
		assertEquals(Arrays.asList("现货黄金"), gridNames(screens.price));
		// The deletion also reaches the price logger, not just the adapter.
		assertFalse(MyApplication.getInstance().getPriceLogger().containsPrice(screens.price, 2, 1));

		// Waits up to 10000 ms for the row to load from the stub server before pressing its add
		// button.
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return PriceScreens.row(list, "现货铂金") != null;
			}
		}, 10000);
		PriceScreens.row(list, "现货铂金").findViewById(ResourceLookup.getViewId("ib_add")).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("现货黄金", "现货铂金"), gridNames(screens.price));
		// The same button toggles: a second press removes that commodity again and shows a
		// different toast.
		PriceScreens.row(list, "现货铂金").findViewById(ResourceLookup.getViewId("ib_add")).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("现货黄金"), gridNames(screens.price));
	}
}
