/*
 * Receives news flashes over MQTT and turns each one into a system notification. onCreate reads
 * the cached content-server XML and takes the values of the first entity of each type-3 item as
 * the broker URI list. It then calls connect(), which builds and configures an MqttClient with a
 * device-derived client id and schedules KeepAliveTask every 10 seconds on a single-thread
 * executor. KeepAliveTask, PushConnectTask and PushCallback are each handed this service.
 * handlePushMessage parses a brace-style key=value string into a ResultEntity, increments the
 * stored push count, broadcasts a red-dot request and posts a notification. onDestroy stops the
 * executor and disconnects if connected.
 */
package com.evnetra.htjy.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.PushFileStore;
import com.evnetra.htjy.android.entity.AccountSession;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.ContentItem;
import com.evnetra.htjy.android.entity.ContentValue;
import com.evnetra.htjy.android.entity.ResultEntity;
import com.evnetra.htjy.android.flavor.resolver.FlavorMainTabResolver;
import com.evnetra.htjy.android.parser.XmlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * 消息推送服务类
 * 
 */
public class PushService extends Service {

    /**
     * Static, so the list belongs to the class rather than to one service instance.
     */
    public static List<Message> pendingMessages = new ArrayList<Message>();

    /** 订阅主题 */
    static final String[] topics = new String[] {
        "newsflash"
    };
    /**
     * Index-aligned with topics: "newsflash" is subscribed at QoS 0, meaning at most once.
     */
    static final int[] qosLevels = new int[] {
        0
    };

    /** 客户端连接选项 */
    MqttConnectOptions connectOptions;
    /** 客户端对象 */
    MqttClient mqttClient;
    /**
     * Created in onCreate, which runs on the main thread, so the Handler is tied to the main
     * looper.
     */
    Handler handler;

    /** 服务器地址 */
    private String serverUri = null;
    /** 服务器地址列表 */
    String[] serverUris = null;

    /** 定时器 */
    private ScheduledExecutorService scheduler;
    /**
     * Becomes true only after the keep-alive schedule is set up. onCreate checks it before calling
     * connect.
     */
    private boolean scheduled = false;

    @Override
    public IBinder onBind(Intent intent) {
        PriceLog.info("PushService...onBind");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        PriceLog.info("PushService...onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        PriceLog.info("PushService...onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PriceLog.info("PushService#onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PriceLog.info("PushService#onCreate()");
        handler = new Handler();
        try {
            // The XML is read from the cache directory at contentServer/contentServerEntity. Only
            // the directory is created if missing, so a missing file makes parse throw.
            File cw = getCacheDir();
            File xmlDir = new File(cw.getPath() + "/contentServer");
            // 如果制定目录不存在， 则用制定目录名创建目录
            if (!xmlDir.exists()) {
                xmlDir.mkdirs();
            }
            File xmlEntityFile = new File(xmlDir.getPath() + "/contentServerEntity");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document dom = builder.parse(xmlEntityFile);
            Element root = dom.getDocumentElement();
            XmlParser xmlParser = new XmlParser(this);

            // XmlParser turns the document root into an AccountSession, from which the broker URIs
            // are read.
            AccountSession accountSession = xmlParser.parse(root);
            loadServerUris(accountSession);

            // connect
            if (!scheduled) {
                // Any exception while reading or parsing is printed and connect is skipped. In
                // that case mqttClient stays null and no keep-alive runs.
                connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载服务器地址
     * 
     * @param accountSession
     */
    private void loadServerUris(AccountSession accountSession) {
        // Every type-3 item replaces serverUris, so the last matching item wins, and only its
        // first entity's values are used. With no type-3 item, serverUris stays null.
        List<ContentItem> items = accountSession.getContent().getItems();
        for (ContentItem item : items) {
            // 类型3为推送服务器地址
            if (item.getType() == 3) {
                CategoryEntity contentServerCategory = item.getEntities().get(0);
                List<ContentValue> contentValues = contentServerCategory.getValues();
                String[] uris = new String[contentValues.size()];
                for (int i = 0; i < contentValues.size(); i++) {
                    uris[i] = contentValues.get(i).getValue();
                }
                serverUris = uris;

                PriceLog.debug("PushService...成功获取推送服务器地址：" + serverUris);
            }
        }
    }

    /**
     * 连接到消息推送服务器
     */
    private void connect() {
        // 获得设备的标识，作为客户端名称
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi MAC address is the preferred client id. When it is null or the fixed
        // 02:00:00:00:00:00 placeholder, ANDROID_ID is used instead, and "VirtualDevice" if that
        // is null too.
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        String clientId = wifiInfo.getMacAddress();
        if (clientId == null || "02:00:00:00:00:00".equals(clientId)) {
            clientId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (clientId == null) {
            clientId = new String("VirtualDevice");
        }
        try {
            // With a null or empty list, serverUri keeps its earlier value, null on the first
            // call. Any exception from building the client is caught and printed.
            if (serverUris != null && serverUris.length > 0) {
                serverUri = serverUris[0];
            }
            mqttClient = new MqttClient(serverUri, clientId, new MemoryPersistence());
            connectOptions = new MqttConnectOptions();
            // Passing the full list lets the Paho client try each URI in turn when connecting,
            // while serverUri above is only the first entry.
            connectOptions.setServerURIs(serverUris);
            // A non-clean session asks the broker to keep subscriptions and queued messages for
            // this client id across reconnects, which is why the id is derived from the device.
            // MemoryPersistence keeps client-side state in memory only.
            connectOptions.setCleanSession(false);
            // Timeout and keep-alive values are in seconds: 10 to connect, 20 between pings.
            connectOptions.setConnectionTimeout(10);
            connectOptions.setKeepAliveInterval(20);
            mqttClient.setCallback(new PushCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs in its own try block, so the keep-alive is scheduled even when client setup above
        // failed.
        try {
            scheduleKeepAlive();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保持连接不断线
     */
    private void scheduleKeepAlive() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // No initial delay, then every 10,000 ms at a fixed rate. With a single thread, runs never
        // overlap.
        scheduler.scheduleAtFixedRate(new KeepAliveTask(this), 0, 10000, TimeUnit.MILLISECONDS);
        scheduled = true;
    }

    /**
     * 在新线程中连接
     */
    final void startConnectThread() {
        // Each call starts a new thread that runs PushConnectTask with this service.
        Thread connectThread = new Thread(new PushConnectTask(this));
        connectThread.start();
    }

    /**
     * 新消息到达
     * 
     * @param topicName
     * @param message
     */
    final void handlePushMessage(String topicName, String message) {
        ResultEntity resultMessage = new ResultEntity();
        // Drops the first and last characters, expected to be braces. For example, "{id=5,
        // title=Gold, type=2}" becomes "id=5, title=Gold, type=2". A string shorter than 2
        // characters makes substring throw.
        message = message.substring(1, message.length() - 1);
        // Splits only at commas followed by a key and "=", so commas inside values survive. For
        // example, "id=5, title=A, B, type=2" gives "id=5", "title=A, B" and "type=2".
        String[] keyValues = message.split(",\\s*(?=[A-Za-z_]+=)");
        for (int i = 0; i < keyValues.length; i++) {
            // The limit of 2 keeps any later "=" inside the value. A piece with no "=" gets an
            // empty value.
            String[] subKeyValues = keyValues[i].trim().split("=", 2);
            String value = subKeyValues.length > 1 ? subKeyValues[1].trim() : "";
            // Keys are matched with contains, so one key can set more than one field. id and type
            // are parsed only when non-empty, and a non-numeric value throws
            // NumberFormatException.
            if (subKeyValues[0].contains("id") && value.length() > 0) {
                resultMessage.setCode(Integer.parseInt(value));
            }
            if (subKeyValues[0].contains("title")) {
                resultMessage.setTitle(value);
            }
            if (subKeyValues[0].contains("source")) {
                resultMessage.setContent(value);
            }
            if (subKeyValues[0].contains("time")) {
                resultMessage.setUrl(value);
            }
            if (subKeyValues[0].contains("type") && value.length() > 0) {
                resultMessage.setFlag(Integer.parseInt(value));
            }
        }
        // 计数加
        new PushFileStore().increasePushCount(this);
        Intent addRedDot = new Intent("MAINTABACTIVITY.ACTION_ADD_RED_DOT");
        // 发送广播显示红点
        sendBroadcast(addRedDot);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setAutoCancel(true);// 点击后自动取消
        builder.setOngoing(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(ResourceLookup.getDrawableId("ic_launcher"));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentText(resultMessage.getTitle());
        builder.setContentTitle("快讯");
        // Tapping the notification opens the flavor's main tab activity with
        // key_from_push_notification set to true.
        Intent i = new Intent(this, FlavorMainTabResolver.getMainTabActivity(this));
        i.putExtra("key_from_push_notification", true);
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent whose extras are replaced. The notification id is the message's id code,
        // so a later message with the same id replaces the earlier notification.
        builder.setContentIntent(pi);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(
                resultMessage.getCode(), builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown stops further keep-alive runs but lets a run already in progress finish. The
        // disconnect is attempted only when the client exists and reports a connection.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        if (mqttClient != null && mqttClient.isConnected()) {
            try {
                mqttClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }
}
