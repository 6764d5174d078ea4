/*
 * Starts AsyncTasks through addTask and keeps them, so onDestroy can cancel any that are not yet
 * cancelled and empty the list.
 */
package com.evnetra.htjy.android.activity;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class AsyncTaskActivity extends BaseActivity {

	protected List<AsyncTask<Void, Void, Boolean>> tasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	public void addTask(AsyncTask<Void, Void, Boolean> task) {
		// AsyncTask.execute returns the task itself, so the started task is what gets stored.
		tasks.add(task.execute());
	}

	public void cancelTasks() {
		for (AsyncTask<Void, Void, Boolean> task : tasks) {
			if (task != null && !task.isCancelled()) {
				task.cancel(true);
			}
		}
		tasks.clear();
	}

	protected void loadData() {
		// This task is started directly and not added to tasks, so cancelTasks does not reach it.
		new DataCollectionTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		cancelTasks();
		super.onDestroy();
	}

}
