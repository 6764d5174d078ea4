/*
 * Shows the trading session status, the login user id, price text and app.getOrderNo(), and keeps
 * them current with a Timer. refreshState maps app.getPageCount() values 0 to 7 to status labels
 * and caches the shown texts in stateText and timeText. The Timer runs CurrentStateRefreshTask
 * first after 500 ms, then every 1000 ms, and onDestroy cancels it.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CurrentState extends BaseTradeActivity {
	private MyApplication app;
	/**
	 * Cached copies of the last texts refreshState wrote; timeText starts empty, so the time view
	 * is blank until the app has a value.
	 */
	private String stateText;
	private String timeText = "";
	private Timer timer;
	@SuppressLint("HandlerLeak")
	Handler handler = new CurrentStateHandler(this);
	TextView stateView;
	TextView timeView;
	TextView environmentView;
	TextView loginUserView;// 登录用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("currentstate"));
		app = (MyApplication) getApplicationContext();
		final ImageButton ib = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
		ib.setOnClickListener(new CurrentStateCloseListener(this));
		environmentView = (TextView) findViewById(ResourceLookup.getViewId("tv_environment"));
		loginUserView = (TextView) findViewById(ResourceLookup.getViewId("tv_loginuser"));
		stateView = (TextView) findViewById(ResourceLookup.getViewId("tv_state"));
		timeView = (TextView) findViewById(ResourceLookup.getViewId("tv_time"));
		refreshState();
		timer = new Timer();
		TimerTask timerTask = new CurrentStateRefreshTask(this);
		// First run after 500 ms, then every 1000 ms, on the Timer's own background thread rather
		// than the UI thread.
		timer.schedule(timerTask, 500, 1000);
		// Reapplies the texts cached by the refreshState call above.
		timeView.setText(timeText);
		environmentView.setText(app.getCurrentPriceText());
		loginUserView.setText(app.getTradeUserId());
		stateView.setText(stateText);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops future runs, and clearing the field keeps the check from cancelling
		// twice.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * Null checks let this run before the views are bound. A page count outside 0 to 7 matches no
	 * case and keeps the previous text; for example, 5 shows the trading label and caches it in
	 * stateText.
	 */
	public void refreshState() {
		if (stateView != null) {
			switch (app.getPageCount()) {
			case 0:
				stateView.setText("等待开市中");
				break;
			case 1:
				stateView.setText("开市准备中");
				break;
			case 2:
				stateView.setText("结算中");
				break;
			case 3:
				stateView.setText("休市中");
				break;
			case 4:
				stateView.setText("交易暂停中");
				break;
			case 5:
				stateView.setText("交易中");
				break;
			case 6:
				stateView.setText("节间休息中");
				break;
			case 7:
				stateView.setText("准备结算中");
				break;
			}
			stateText = stateView.getText().toString();
		}
		// When getOrderNo() is null, the time view and timeText keep their previous value.
		if (app.getOrderNo() != null && timeView != null) {
			timeView.setText(app.getOrderNo());
			timeText = app.getOrderNo();
		}
	}
}
