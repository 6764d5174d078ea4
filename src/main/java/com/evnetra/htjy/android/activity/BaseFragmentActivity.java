/*
 * Base for fragment screens. It registers a BaseFragmentReceiver for the "REQUEST_DIALOG", logout,
 * timeout and logoff actions in onCreate. In onDestroy it cancels the tracked tasks and
 * unregisters the receiver. Each user interaction is broadcast as "USERTOUCH" and limited to this
 * app's package.
 */
package com.evnetra.htjy.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {

	public Dialog dialog;

	private final String requestDialogAction = "REQUEST_DIALOG";
	private final String userTouchAction = "USERTOUCH";
	private BaseFragmentReceiver receiver;
	/**
	 * Gates unregisterReceiver in onDestroy; Android throws IllegalArgumentException when
	 * unregistering a receiver that is not registered.
	 */
	public boolean registered = false;
	/**
	 * No add method exists here; subclasses put their tasks in this list so that cancelTasks can
	 * reach them.
	 */
	protected List<AsyncTask<Void, Void, Boolean>> tasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	/**
	 * Cancels each task still running, interrupting its thread, then clears the list so a second
	 * call does nothing.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested right after super.onCreate, before any content view is set, as Android
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(requestDialogAction);
		filter.addAction("LOGOUT");
		filter.addAction("TIMEOUT");
		filter.addAction("LOGOFF");
		receiver = new BaseFragmentReceiver(this);
		registered = true;
		registerReceiver(receiver, filter);
		getSystemService("s");
	}

	protected void finishActivity() {
		finish();
	}

	@Override
	public void onUserInteraction() {
		Intent intent = new Intent();
		intent.setAction(userTouchAction);
		// setPackage confines the broadcast to this app's own receivers.
		intent.setPackage(this.getPackageName());
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelTasks();
		if (registered) {
			unregisterReceiver(receiver);
		}
	}
}
