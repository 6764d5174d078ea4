/*
 * Checks two trade-screen tips. The first is the TipTradeActivity overlay, which steps to the next
 * tip on each click and finishes after the second. The second is the notice toast a
 * BaseTradeActivity shows, after which a LOGOUT broadcast closes that screen. texts flattens the
 * overlay's text so that each step compares as one string.
 */
package com.evnetra.htjy.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The trade screens' tips: the two-step overlay over the trade tab, the new-notice toast. */
@RunWith(RobolectricTestRunner.class)
public class TradeTipsTest {

	/**
	 * Works depth-first: a TextView yields its text plus a space, a ViewGroup yields its
	 * children's texts in order, and any other view yields nothing. So a TextView A followed by a
	 * group holding a TextView B gives "A B ".
	 */
	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		String all = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return all;
	}

	@Test
	public void theOverlayShowsTwoTipsThenCloses() {
		Intent intent = new Intent().putExtra("height", 150).putExtra("height1", 120).putExtra("start1", 300);
		TipTradeActivity tip = Robolectric.buildActivity(TipTradeActivity.class, intent).setup().get();
		// The overlay is taken as the first child of the activity's content frame.
		View overlay = ((ViewGroup) tip.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("更多功能 ", texts(overlay));
		overlay.performClick();
		assertEquals("点击商品名可进行快捷操作 ", texts(overlay));
		assertFalse(tip.isFinishing());
		overlay.performClick();
		assertTrue(tip.isFinishing());
	}

	@Test
	public void aNewNoticeIsToastedOnATradeScreenWhichALogoutCloses() {
		BaseTradeActivity trade = Robolectric.buildActivity(BaseTradeActivity.class).setup().get();
		final MyApplication app = MyApplication.getInstance();
		app.setDebugEnabled(true);
		// Waits up to 5000 ms for the debug flag set just above to be cleared again; only then is
		// the notice toast checked.
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return !app.getDebugEnabled();
			}
		}, 5000);
		assertEquals("您有新的公告  请注意查收", ShadowToast.getTextOfLatestToast());

		trade.sendBroadcast(new Intent("LOGOUT"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(trade.isFinishing());
	}
}
