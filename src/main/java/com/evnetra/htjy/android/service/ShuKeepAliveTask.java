package com.evnetra.htjy.android.service;

/**
 * Runs every 10 s: reconnects in a new thread while the client is not connected.
 */
class ShuKeepAliveTask implements Runnable {
    ShuKeepAliveTask(ShuPushService service) {
        this.service = service;
    }

    private final ShuPushService service;

    @Override
    public void run() {
        if (service.mqttClient != null && !service.mqttClient.isConnected()) {
            service.startConnectThread();
        }
    }
}
