/*
 * Checks that each of the price screen's two gesture tips is started once and never again: first
 * the swipe tip over the list, then the long-press tip over the first watched cell. The stub
 * servers are started once for the class and stopped after it. The test builds each tip activity
 * from the intent the price screen started, acts on the tip, and passes the result back by hand.
 * It then reopens the screens to see which tip, if any, comes next.
 */
package com.evnetra.htjy.android.activity.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evnetra.htjy.android.Screens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {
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
	 * Builds a one-pointer event at horizontal position x and fixed y 10 with no meta state; down
	 * and event time are both now, so a down at 300 then an up at 200 is a 100-pixel leftward move
	 * in zero time.
	 */
	static MotionEvent touch(int action, float x) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
	}

	@Test
	public void eachGestureTipShowsOnce() {
		screens = PriceScreens.open();
		// first the swipe tip over the list; a left swipe in its gap closes it with OK
		Intent swipe = PriceScreens.started(TipPriceListActivity.class);
		assertEquals("左滑可以添加商品到顶部自选商品列表", swipe.getStringExtra("TipPriceListActivity.key_tip_text"));
		TipPriceListActivity swipeTip = Robolectric.buildActivity(TipPriceListActivity.class, swipe).setup().get();
		// Descends from the content root to its first child and then that child's first child; the
		// next step takes the second child of that container, the gap the swipe is sent to.
		View gap = ((ViewGroup) ((ViewGroup) swipeTip.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		gap = ((ViewGroup) gap).getChildAt(1);
		gap.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
		gap.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200));
		assertTrue(swipeTip.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(swipeTip).getResultCode());
		// The finished tip's result is not delivered back to its caller here, so it is handed to
		// the price activity directly with request code 201.
		screens.price.onActivityResult(201, Activity.RESULT_OK, null);
		// the list's rows then show their names and prices
		final ListView list = screens.list();
		// Waits up to 10000 ms until the row exists and its price no longer shows the "--"
		// placeholder, so quotes have arrived before the screens are reopened.
		Screens.await(() -> PriceScreens.item(list, "现货黄金") != null
				&& !PriceScreens.text(PriceScreens.item(list, "现货黄金"), "tv_price").equals("--"), 10000);

		// back on the list, the long-press tip points at the first watched cell; a tap closes it
		screens.close();
		screens = PriceScreens.reopen();
		Intent longClick = PriceScreens.started(TipClickActivity.class);
		assertEquals("长按可以删除自选商品", longClick.getStringExtra("TipActivity.key_trans_text"));
		TipClickActivity clickTip = Robolectric.buildActivity(TipClickActivity.class, longClick).setup().get();
		((ViewGroup) clickTip.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(clickTip.isFinishing());

		// neither shows again
		screens.close();
		screens = PriceScreens.reopen();
		// Runs for 1500 ms so that any delayed tip start would already have happened before the
		// check that nothing was started.
		PriceScreens.idle(1500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
