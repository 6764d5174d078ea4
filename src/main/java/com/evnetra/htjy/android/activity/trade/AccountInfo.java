/*
 * Shows fifteen account values and refreshes them on a timer. onCreate binds fifteen text views
 * and calls loadInfo, which pulls a string list from the application object. It then calls
 * updateViews, which fills the views and lets updateSummary overwrite four of them with figures
 * from AccountSummary. A java.util.Timer runs AccountRefreshTask after 500 ms and then every 1000
 * ms until onDestroy cancels it. That task and AccountInfoHandler both receive this activity, so
 * they can reach the public loadInfo and updateViews.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.util.AccountSummary;

import java.util.ArrayList;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class AccountInfo extends BaseTradeActivity {
	String pendingFirst = null, pendingSecond = null;
	TextView[] valueViews;
	ArrayList<String> infoList;
	private String rateText;
	private String firstValue;
	private String secondValue;
	private MyApplication app6;
	private Context context;
	/**
	 * Created at field initialisation, so it exists before onCreate runs. The HandlerLeak lint
	 * suppression on the class covers handlers such as this one, which hold the activity.
	 */
	Handler handler2 = new AccountInfoHandler(this);
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("accountinfo"));
		app6 = (MyApplication) getApplicationContext();
		context = this;
		ImageButton back = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
		back.setOnClickListener(new BackClickListener(this));
		// The array length of 15 matches the loop bound in updateViews. Index i holds the view
		// named tv_(i+1).
		valueViews = new TextView[15];
		valueViews[0] = (TextView) findViewById(ResourceLookup.getViewId("tv_1"));
		valueViews[1] = (TextView) findViewById(ResourceLookup.getViewId("tv_2"));
		valueViews[2] = (TextView) findViewById(ResourceLookup.getViewId("tv_3"));
		valueViews[3] = (TextView) findViewById(ResourceLookup.getViewId("tv_4"));
		valueViews[4] = (TextView) findViewById(ResourceLookup.getViewId("tv_5"));
		valueViews[5] = (TextView) findViewById(ResourceLookup.getViewId("tv_6"));
		valueViews[6] = (TextView) findViewById(ResourceLookup.getViewId("tv_7"));
		valueViews[7] = (TextView) findViewById(ResourceLookup.getViewId("tv_8"));
		valueViews[8] = (TextView) findViewById(ResourceLookup.getViewId("tv_9"));
		valueViews[9] = (TextView) findViewById(ResourceLookup.getViewId("tv_10"));
		valueViews[10] = (TextView) findViewById(ResourceLookup.getViewId("tv_11"));
		valueViews[11] = (TextView) findViewById(ResourceLookup.getViewId("tv_12"));
		valueViews[12] = (TextView) findViewById(ResourceLookup.getViewId("tv_13"));
		valueViews[13] = (TextView) findViewById(ResourceLookup.getViewId("tv_14"));
		valueViews[14] = (TextView) findViewById(ResourceLookup.getViewId("tv_15"));

		// loadInfo must run before updateViews. Otherwise infoList is still null and updateViews
		// leaves every view untouched.
		loadInfo();
		updateViews();
		// 500ms 后开始，每秒刷新一次
		timer = new Timer();
		// Timer callbacks run on the timer's own background thread, not on the UI thread.
		timer.schedule(new AccountRefreshTask(this), 500, 1000);
	}

	@Override
	protected void onDestroy() {
		// onCreate always creates the timer, so it is non-null here. Cancelling it stops any
		// further refresh runs once the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Needs infoList to hold at least 15 entries. A null list skips both the loop and
	 * updateSummary.
	 */
	public void updateViews() {
		if (infoList != null) {
			for (int i = 0; i < 15; i++) {
				valueViews[i].setText(infoList.get(i));
			}
			// Runs after the loop, so the summary values replace list entries 1, 4, 6 and 13 on
			// every refresh.
			updateSummary();
		}
	}

	public void loadInfo() {
		infoList = app6.getOrderIds();
	}

	public Double[] prices = new Double[5];

	public void updateSummary() {
		// Index mapping of the summary array: 0 goes to view 1, 1 to view 6, 2 to view 4 (and also
		// sets its colour), and 3 to view 13.
		String[] arrays = new AccountSummary().buildSummary(context);
		if (infoList != null) {
			String caiPanText = arrays[2];
			rateText = arrays[3];
			firstValue = arrays[0];
			secondValue = arrays[1];
			// Only the exact text "0" is replaced by "0.00%". Any other rate text, such as
			// "1.25%", is shown as given.
			if (rateText.equals("0")) {
				valueViews[13].setText("0.00%");
			} else {
				valueViews[13].setText(rateText);
			}
			valueViews[1].setText(firstValue);
			valueViews[6].setText(secondValue);
			valueViews[4].setText(caiPanText);

			// The text "--" is shown but leaves the colour unchanged. Any other text is parsed as
			// a double: "12.5" turns red, "0" or "0.00" turns white, and "-3" turns green.
			if (!caiPanText.equals("--")) {
				if (Double.valueOf(caiPanText) > 0.0) {
					valueViews[4].setTextColor(getResources().getColor(
							ResourceLookup.getColorId("yingkui_red")));
				} else if (Double.valueOf(caiPanText) == 0.0) {
					valueViews[4].setTextColor(getResources().getColor(
							ResourceLookup.getColorId("white")));
				} else if (Double.valueOf(caiPanText) < 0.0) {
					valueViews[4].setTextColor(context.getResources().getColor(
							ResourceLookup.getColorId("yingkui_green")));
				}
			}
		}
	}
}
