/*
 * Keeps every AsyncTask started through startTask in one list so that a subclass can cancel all of
 * its running tasks at once. onDestroy cancels them before the base service shuts down.
 */
package com.evnetra.htjy.android.service;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 使用AsyncTask的Service基类
 * 
 */
public class AsyncTaskService extends BaseService {

    /**
     * 存放所有已启动的task
     */
    protected List<AsyncTask<Void, Void, Boolean>> tasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

    /**
     * 开始一个新task
     * 
     * @param task
     */
    protected void startTask(AsyncTask<Void, Void, Boolean> task) {
        // execute() returns the task itself, so the list holds the running instance. Entries stay
        // in the list until cancelTasks clears it.
        tasks.add(task.execute());
    }

    /**
     * 结束所有tasks
     */
    protected void cancelTasks() {
        // Null entries and tasks that are already cancelled are skipped. cancel(true) may
        // interrupt a worker thread that is still running.
        for (AsyncTask<Void, Void, Boolean> task : tasks) {
            if (task != null) {
                if (!task.isCancelled()) {
                    task.cancel(true);
                }
            }
        }
        // Clearing the list drops every reference, so a second call does nothing.
        tasks.clear();
    }

    @Override
    public void onDestroy() {
        cancelTasks();
        super.onDestroy();
    }
}
