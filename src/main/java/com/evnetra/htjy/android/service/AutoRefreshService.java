/*
 * Runs two timers while the service is alive. One is an inactivity countdown that ticks each
 * second and ends in a timeout broadcast. The other is a periodic refresh that sends a metal info
 * request. Both durations come from per-user preferences stored under "set" plus the trade user
 * id, where each setting is an index from 0 to 4 mapped to a fixed table. CountdownTask and
 * RefreshTask are handed this service and work on its package-visible fields. A RefreshReceiver is
 * registered for three actions, and onDestroy cancels both timers and unregisters it.
 */
package com.evnetra.htjy.android.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.net.client.CacheManager;
import com.evnetra.htjy.android.util.ApiRequestHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 更新服务类
 * 
 */
@SuppressLint("WorldReadableFiles")
public class AutoRefreshService extends Service {
    /** 剩余秒数 */
    int remainingSeconds;
    /** 刷新间隔 */
    public int refreshIntervalMs = 1000;
    /** 不操作后自动掉线的时间，单位为秒 */
    private int outTimeSeconds;

    /** 倒计时 */
    Timer countdownTimer;
    TimerTask countdownTask;

    public Timer refreshTimer;
    /** 刷新任务 */
    TimerTask refreshTask;

    /** 时间广播接受者 */
    RefreshReceiver timeReceiver;

    ApiRequestHelper util;
    TradeApi dataRequester;
    CacheManager cacheManager;

    private Context context;
    private MyApplication app;
    private SharedPreferences prefs;

    /** 倒计时 */
    public void restartCountdown() {
        // A cancelled java.util.Timer cannot schedule again, so each restart cancels the old timer
        // and task and builds fresh ones, starting again from the full timeout.
        remainingSeconds = outTimeSeconds;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTimer = new Timer();
        countdownTask = new CountdownTask(this);
        // The first tick runs with no delay, so the count drops at once. For example, a 600-second
        // timeout reads 599 right after a restart.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * 读取自动退出时间
     * 
     * @return 自动退出时间，单位为秒
     */
    public int loadOutTime() {
        // The default index 3 gives 10 minutes. An index outside 0–4 leaves outTimeSeconds as it
        // was, which is 0 on the first call. A 0 makes the first countdown tick fall below 1 and
        // broadcast TIMEOUT.
        int which = prefs.getInt("outtime", 3);
        switch (which) {
            case 0:
                outTimeSeconds = 1 * 60;
                break;
            case 1:
                outTimeSeconds = 2 * 60;
                break;
            case 2:
                outTimeSeconds = 5 * 60;
                break;
            case 3:
                outTimeSeconds = 10 * 60;
                break;
            case 4:
                outTimeSeconds = 60 * 60;
                break;
        }
        // Resets the remaining count as well, so the countdown starts from the new full value.
        remainingSeconds = outTimeSeconds;
        return outTimeSeconds;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getBaseContext();
        app = (MyApplication) getApplicationContext();
        util = new ApiRequestHelper(context);
        // prefs must be assigned here, before loadOutTime runs, because loadOutTime reads from it.
        prefs = getSharedPreferences("set" + app.getTradeUserId(), Context.MODE_PRIVATE);
        // 加载设置
        outTimeSeconds = loadOutTime();
        // 重新计时
        restartCountdown();

        // 缓存
        cacheManager = new CacheManager(context);
        // 进行数据请求
        dataRequester = new TradeApi(context);
        // 加载刷新时间
        int sel = prefs.getInt("refreshTime", 0);
        // Maps the stored index to 1, 3, 5, 10 or 30 seconds. The default is index 0, and an
        // unknown index keeps the field's initial 1000 ms.
        switch (sel) {
            case 0:
                refreshIntervalMs = 1000;
                break;
            case 1:
                refreshIntervalMs = 3000;
                break;
            case 2:
                refreshIntervalMs = 5000;
                break;
            case 3:
                refreshIntervalMs = 10000;
                break;
            case 4:
                refreshIntervalMs = 30000;
                break;
        }

        // The first refresh fires 500 ms after creation and then repeats at refreshIntervalMs.
        refreshTimer = new Timer();
        refreshTask = new RefreshTask(this);
        // 定时刷新
        refreshTimer.schedule(refreshTask, 500, refreshIntervalMs);
        // 广播接收器
        timeReceiver = new RefreshReceiver(this);
        // The receiver listens for "settime2", "USERTOUCH" and "SETOUTTIME" and is given this
        // service so it can act on it.
        IntentFilter filter = new IntentFilter("settime2");
        filter.addAction("USERTOUCH");
        filter.addAction("SETOUTTIME");
        context.registerReceiver(timeReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes onCreate completed, so both timers are non-null when these lines run.
        refreshTimer.cancel();
        countdownTimer.cancel();
        unregisterReceiver(timeReceiver);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
