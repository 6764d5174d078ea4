/*
 * Sends one heartbeat with code 99 as soon as the service is created, then schedules HeartBeatTask
 * on a Timer that is cancelled in onDestroy. onCreate opens two preference files, a shared
 * "broadId" file and a per-user file named "set" plus the trade user id. These, together with the
 * counters, flags and the HeartBeatClient and PacketCodec instances, are held in fields, and
 * HeartBeatTask is given a reference to this service. Binding is not supported.
 */
package com.evnetra.htjy.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.account.HeartBeatClient;
import com.evnetra.htjy.android.account.PacketCodec;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;

public class HeartBeatService extends Service {
    /**
     * Starts at 99, the same code that onCreate sends in its first heartbeat.
     */
    int beatCode = 99;
    private long startTime = 0;

    public short shortCounter = 0;
    public int retryCount = 0;

    HeartBeatClient beatSender;
    PacketCodec clock;

    private Context baseContext;
    private MyApplication app;
    public SharedPreferences userPrefs;
    public SharedPreferences broadIdPrefs;

    /** 心跳定时器 */
    Timer heartTimer;

    byte byteFlag = 1;
    int index = 0;
    boolean running = true;
    Calendar calendar = Calendar.getInstance();
    List<String> pendingNames = null;
    long lastSentTime = 0;
    long lastRecvTime = 0;
    String lastMessage = null;
    int errorCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (MyApplication) getApplicationContext();
        baseContext = this.getBaseContext();

        broadIdPrefs = getApplicationContext().getSharedPreferences("broadId",
                Context.MODE_PRIVATE);

        userPrefs = getApplicationContext().getSharedPreferences(
                "set" + app.getTradeUserId(), Context.MODE_PRIVATE);

        beatSender = new HeartBeatClient(getBaseContext());
        clock = new PacketCodec();
        // 发送心跳包
        beatSender.sendHeartBeat(99);

        heartTimer = new Timer();
        HeartBeatTask heartBeatTask = new HeartBeatTask(this);
        // Scheduled runs start after 15 seconds and repeat every 15 seconds. The immediate send
        // above covers the time before the first run.
        heartTimer.schedule(heartBeatTask, 15000, 15000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        heartTimer.cancel();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
