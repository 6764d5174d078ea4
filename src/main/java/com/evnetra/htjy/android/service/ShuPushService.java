/*
 * Receives pushed messages over MQTT and shows each one as a notification. onCreate loads an
 * AppKeyProperty from the cached content-server XML to get a single broker URI, a user name, a
 * password and one topic. It then calls connectMqtt, which builds and configures an MqttClient and
 * schedules ShuKeepAliveTask every 10 seconds. ShuKeepAliveTask, ShuPushConnectTask and
 * ShuPushCallback are each handed this service. handleShuPushMessage pulls only the content field
 * out of the message, increments the push count, broadcasts a red-dot request and posts a
 * notification that opens ShuMainTabActivity. onDestroy stops the executor and disconnects if
 * connected.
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
import com.evnetra.htjy.android.activity.ShuMainTabActivity;
import com.evnetra.htjy.android.entity.AppKeyProperty;
import com.evnetra.htjy.android.entity.PushMessageEntity;
import com.evnetra.htjy.android.parser.XmlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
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

public class ShuPushService extends Service {
    /**
     * Static, so the list belongs to the class rather than to one service instance.
     */
    public static List<Message> pendingMessages = new ArrayList<Message>();
    /** 订阅主题 */
    String[] topics;
    /**
     * One QoS entry, index-aligned with the single topic set in onCreate.
     */
    static final int[] qosLevels = new int[] {
        0
    };

    /** 客户端连接选项 */
    MqttConnectOptions connectOptions;
    /** 客户端对象 */
    MqttClient mqttClient;
    Handler handler;

    /** 服务器地址 */
    private String serverUri = null;
    /**
     * Empty until onCreate copies the credentials from AppKeyProperty.
     */
    private String userName = ""; // 服务器用户名
    private String password = ""; // 服务器登陆密码
    /** 服务器地址列表 */
    String[] serverUris = null;

    /** 定时器 */
    private ScheduledExecutorService scheduler;
    /**
     * Set true once the keep-alive schedule exists, not when a broker session is open.
     */
    private boolean connected = false;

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
            // loadAppKeyProperty returns null on any failure. The getServerUri call then throws,
            // the exception is caught below, and no client is built.
            AppKeyProperty appKeyPro = loadAppKeyProperty(this);
            serverUri = appKeyPro.getServerUri();
            // A one-element list, so setServerURIs has no fallback broker to try.
            serverUris = new String[] {
                appKeyPro.getServerUri()
            };
            userName = appKeyPro.getUserName();
            password = appKeyPro.getPassword();
            topics = new String[] {
                appKeyPro.getTopic()
            };
            PriceLog.debug("PushService...成功获取推送服务器地址：" + serverUri);

            // connect
            if (!connected) {
                connectMqtt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 为AppKey加载服务地址信息
     */
    private AppKeyProperty loadAppKeyProperty(Context context) {
        // ret becomes "0" only when the map's "code" entry equals the string "0". Otherwise
        // appKeyPro stays null.
        String ret = null;
        AppKeyProperty appKeyPro = null;
        HashMap<String, Object> map = null;
        try {
            // Reads the same cache file as PushService: contentServer/contentServerEntity under
            // the cache directory. Only the directory is created if missing.
            File cw = context.getCacheDir();
            File xmlDir = new File(cw.getPath() + "/contentServer");
            if (!xmlDir.exists()) {
                xmlDir.mkdirs();
            }
            File xmlEntityFile = new File(xmlDir.getPath() + "/contentServerEntity");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document dom = builder.parse(xmlEntityFile);
            Element root = dom.getDocumentElement();

            XmlParser xmlParser = new XmlParser(context);
            map = xmlParser.parseAppKeyProperty(root);
            // Uses String equals, so a code stored as anything other than the string "0" does not
            // count as success.
            if ("0".equals(map.get("code")))
                ret = "0";
            if ("0".equals(ret)) {
                appKeyPro = (AppKeyProperty) map.get("property");
            }
        } catch (Exception e) {
            // Parse or I/O failures are logged and null is returned.
            PriceLog.error("解析本地AppKeyProperty缓存失败", e);
        }
        return appKeyPro;
    }

    /**
     * 连接到消息推送服务器
     */
    private void connectMqtt() {
        // 获得设备的标识，作为客户端名称
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // Same client id fallback as PushService: MAC address, then ANDROID_ID, then
        // "VirtualDevice".
        String clientId = wifiInfo.getMacAddress();
        if (clientId == null || "02:00:00:00:00:00".equals(clientId)) {
            clientId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (clientId == null) {
            clientId = new String("VirtualDevice");
        }
        try {
            // Always true after onCreate, since serverUris holds exactly one entry.
            if (serverUris != null && serverUris.length > 0) {
                serverUri = serverUris[0];
            }
            mqttClient = new MqttClient(serverUri, clientId, new MemoryPersistence());
            connectOptions = new MqttConnectOptions();
            connectOptions.setServerURIs(serverUris);
            // A non-clean session keeps broker-side subscriptions for this client id. A null
            // password from AppKeyProperty would make toCharArray throw, and the catch below would
            // take it.
            connectOptions.setCleanSession(false);
            connectOptions.setUserName(userName);
            connectOptions.setPassword(password.toCharArray());
            connectOptions.setConnectionTimeout(10);
            connectOptions.setKeepAliveInterval(20);
            mqttClient.setCallback(new ShuPushCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs in its own try block, so the keep-alive is scheduled even when client setup failed.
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
        // No initial delay, then every 10,000 ms on one thread, so runs never overlap.
        scheduler.scheduleAtFixedRate(new ShuKeepAliveTask(this), 0, 10000, TimeUnit.MILLISECONDS);
        connected = true;
    }

    /**
     * 在新线程中连接
     */
    final void startConnectThread() {
        // Each call starts a new thread running ShuPushConnectTask.
        Thread connectThread = new Thread(new ShuPushConnectTask(this));
        connectThread.start();
    }

    /**
     * 新消息到达
     * 
     * @param topicName
     * @param message
     */
    final void handleShuPushMessage(String topicName, String message) {
        PushMessageEntity pushMessage = new PushMessageEntity();
        message = message.substring(1, message.length() - 1);
        // Splits at every comma. The loop below glues back pieces that do not start with "key=".
        // For example, "content=Hi, there, id=3" gives content "Hi" + "," + " there", which is
        // "Hi, there", and stops at " id=3".
        String[] keyValues = message.split(",");
        for (int i = 0; i < keyValues.length; i++) {
            String[] subKeyValues = keyValues[i].trim().split("=", 2);
            if (subKeyValues[0].contains("content")) {
                // A "content" key with no "=" leaves subKeyValues with one element, so this index
                // throws.
                String content = subKeyValues[1];
                // The (?s) flag lets "." match newlines, so multi-line pieces are still checked
                // against the key pattern.
                while (i + 1 < keyValues.length && !keyValues[i + 1].matches("(?s)\\s*\\w+=.*")) {
                    content += "," + keyValues[++i];
                }
                pushMessage.setContent(content);
            }
        }
        // content is the only field filled in from the message.
        PriceLog.debug("ShuPushService...ShuPushMessageEntity..." + pushMessage.toString());
        // 计数加
        new PushFileStore().increasePushCount(this);
        Intent addRedDot = new Intent("MAINTABACTIVITY.ACTION_ADD_RED_DOT");
        sendBroadcast(addRedDot);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setAutoCancel(true);// 点击后自动取消
        builder.setOngoing(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(ResourceLookup.getDrawableId("ic_launcher"));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentText(pushMessage.getContent());
        // The title is the app name from resources, not a field of the message.
        builder.setContentTitle(getResources().getString(
                ResourceLookup.getStringId("app_name")));
        Intent i = new Intent(this, ShuMainTabActivity.class);
        i.putExtra("key_from_push_notification", true);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all notifications share one PendingIntent
        // whose extras are replaced.
        PendingIntent pi = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        // A fixed id of 0 means each new push replaces the notification shown before it.
        int code = 0;
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(code, builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown stops further keep-alive runs, and the disconnect is attempted only when the
        // client exists and reports a connection.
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
