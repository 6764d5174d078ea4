package com.evnetra.htjy.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 
 * 慧通号登录服务基类: each start runs login()
 * 
 */
public abstract class AbstractLoginHtService extends AsyncTaskService {

    protected Context context = this;

    public abstract void login();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        login();
        return START_NOT_STICKY;
    }

    /**
     * Toasts the message on the main thread, so tasks may call it from their worker thread.
     */
    final void showMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
