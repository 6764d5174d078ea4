package com.evnetra.htjy.android.activity.message;

import android.os.AsyncTask;

import com.evnetra.htjy.android.activity.AsyncTaskActivity;

/**
 * Base for the message and contest screens: tracked tasks.
 */
public class BaseMessageActivity extends AsyncTaskActivity {

	public void runTask(AsyncTask<Void, Void, Boolean> task) {
		addTask(task);
	}
}
