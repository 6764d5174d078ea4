/*
 * Base for trading screens. onCreate starts a daemon Timer that runs a TradeNoticeTimerTask once a
 * second after a one-second delay. It also registers a TradeBroadcastReceiver for the logout,
 * timeout and logoff actions. Tasks started through addTask are kept so that onDestroy can cancel
 * them, together with the timer and the receiver.
 */
package com.evnetra.htjy.android.activity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.evnetra.htjy.android.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class BaseTradeActivity extends BaseActivity {

	protected MyApplication app2 = new MyApplication();
	private Timer timer;
	private TradeBroadcastReceiver receiver;
	public boolean registered = false;
	Handler handler = new TradeMessageHandler(this);
	protected List<AsyncTask<Void, Void, Boolean>> tasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	public void addTask(AsyncTask<Void, Void, Boolean> task) {
		// AsyncTask.execute returns the task itself, so the running task is stored for
		// cancelTasks.
		tasks.add(task.execute());
	}

	/**
	 * Cancels each task still running, with interruption, and empties the list.
	 */
	protected void cancelTasks() {
		for (AsyncTask<Void, Void, Boolean> task : tasks) {
			if (task != null && !task.isCancelled()) {
				task.cancel(true);
			}
		}
		tasks.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Timer(true) runs on a daemon thread, so the timer does not keep the JVM alive.
		timer = new Timer(true);
		TradeNoticeTimerTask timerTask = new TradeNoticeTimerTask(this);
		// First run after 1000 ms, then every 1000 ms until onDestroy cancels the timer.
		timer.schedule(timerTask, 1000L, 1000L);

		IntentFilter filter = new IntentFilter();
		filter.addAction("LOGOUT");
		filter.addAction("TIMEOUT");
		filter.addAction("LOGOFF");
		receiver = new TradeBroadcastReceiver(this);
		registered = true;
		registerReceiver(receiver, filter);
	}
	
	protected void finishActivity() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelTasks();
		if (timer != null) {
			timer.cancel();
		}
		// Guarded because unregisterReceiver throws for a receiver that is not registered.
		if (registered) {
			unregisterReceiver(receiver);
		}
	}

}
