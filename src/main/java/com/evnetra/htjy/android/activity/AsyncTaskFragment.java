/*
 * Fragment base that starts AsyncTasks and keeps each one in a list so they can be cancelled
 * together. onDestroy cancels every tracked task that is not already cancelled and then empties
 * the list, so work started through executeTask does not outlive the fragment.
 */
package com.evnetra.htjy.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class AsyncTaskFragment extends Fragment {
	
	private final String logoutAction = "LOGOUT";
	
	/**
	 * Fragment 状态: true 可用 false 不可用.
	 */
	public boolean active = false;
	
	
	/** 异步请求 **/
	protected List<AsyncTask<Void, Void, Boolean>> pendingTasks = new ArrayList<AsyncTask<Void,Void,Boolean>>();

	public void executeTask(AsyncTask<Void, Void, Boolean> task) {
		// AsyncTask.execute returns the task itself, so the list holds the running instance that
		// cancelTasks later reaches.
		pendingTasks.add(task.execute());
	}
	
	protected void cancelTasks() {
		for (AsyncTask<Void, Void, Boolean> task : pendingTasks) {
			if ((task != null) && (!task.isCancelled())) {
				task.cancel(true);
			}
		}
		pendingTasks.clear();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTasks();
	}
	
}
