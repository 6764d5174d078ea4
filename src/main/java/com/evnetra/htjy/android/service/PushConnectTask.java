/*
 * Connects the push service's MQTT client with its options, then subscribes to its topics, and a
 * failure in either step is logged and ends the run.
 */
package com.evnetra.htjy.android.service;

import com.evnetra.htjy.android.PriceLog;

class PushConnectTask implements Runnable {
    PushConnectTask(PushService service) {
        this.service = service;
    }

    private final PushService service;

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
