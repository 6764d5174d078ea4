package com.evnetra.htjy.android.activity.trade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.TradeSession;
import com.evnetra.htjy.android.account.TradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import org.robolectric.Robolectric;

/** Test helper for the query and report screens: the next screen, a list's rows, a TradeApi call. */
final class QueryUi {

	/** The screen the activity starts next, created from its intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		Intent i = Screens.awaitStarted(from, 20000);
		try {
			return (T) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The texts of the list's rows, header and data rows, each row's texts joined by spaces. */
	static List<String> rows(ListView list) {
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(String.join(" ", texts(adapter.getView(i, null, list))).trim());
		}
		return rows;
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** Taps row i (adapter position) of the list. */
	static void tap(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** Runs a TradeApi request off the main thread, as the app's tasks do. */
	static HashMap<String, Object> send(final Function<TradeApi, HashMap<String, Object>> call) {
		final Object[] r = new Object[1];
		new Thread() {
			public void run() {
				r[0] = call.apply(new TradeApi(MyApplication.getInstance()));
			}
		}.start();
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				return r[0] != null;
			}
		}, 20000);
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) r[0];
		return map;
	}

	/** A market order through the app's TradeApi: true buys, false sells; the parsed reply. */
	static HashMap<String, Object> market(final String code, final boolean buy, final int lots) {
		return send(api -> api.parseOptionalResult(api.buildOrderRequest(code, buy, "" + lots, "65535", true, "1", "")));
	}

	/** A market close of the commodity's oldest holdings on the other side of buy. */
	static HashMap<String, Object> close(final String code, final boolean buy, final int lots) {
		return send(api -> api.parseOptionalResult(api.buildOrderRequest(code, buy, "" + lots, "65535", false, "1", "")));
	}

	/** A limit buy through the app's TradeApi. */
	static HashMap<String, Object> limitBuy(final String code, final String price, final int lots) {
		return send(api -> api.parseOptionalResult(api.buildLimitOrderRequest(code, true, price, "" + lots, "0", "0")));
	}
}
