package com.evnetra.htjy.android.service;

/**
 * Runs every 10 s: reconnects in a new thread while the client is not connected.
 */
class KeepAliveTask implements Runnable {
    KeepAliveTask(PushService service) {
        this.service = service;
    }

    private final PushService service;

    @Override
    public void run() {
        if (service.mqttClient != null && !service.mqttClient.isConnected()) {
            service.startConnectThread();
        }
    }
}
