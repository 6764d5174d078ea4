/*
 * Connects the ShuPushService's MQTT client with its options, then subscribes to its topics at the
 * given QoS levels, and a failure in either step is logged and ends the run.
 */
package com.evnetra.htjy.android.service;

import com.evnetra.htjy.android.PriceLog;

class ShuPushConnectTask implements Runnable {
    ShuPushConnectTask(ShuPushService service) {
        this.service = service;
    }

    private final ShuPushService service;

    @Override
    public void run() {
        try {
            service.mqttClient.connect(service.connectOptions);
            service.mqttClient.subscribe(service.topics, service.qosLevels);
            PriceLog.debug("PushService...connect end");
        } catch (Exception e) {
            e.printStackTrace();
            PriceLog.error("PushService...connect faild");
        }
    }
}
