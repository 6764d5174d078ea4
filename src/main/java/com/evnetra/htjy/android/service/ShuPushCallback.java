/*
 * Receives MQTT client events for the Shu push service. Lost connections and completed deliveries
 * are only logged, and each arriving message goes to the service's Shu handler with its topic as
 * payload text.
 */
package com.evnetra.htjy.android.service;

import com.evnetra.htjy.android.PriceLog;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

class ShuPushCallback implements MqttCallback {
    ShuPushCallback(ShuPushService service) {
        this.service=service;
    }

    private final ShuPushService service;

    @Override
    public void connectionLost(Throwable cause) {
        cause.printStackTrace();
        PriceLog.error("PushService...connectionLost");
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        PriceLog.debug("PushService...deliveryComplete");
    }

    @Override
    public void messageArrived(String topicName, MqttMessage message) throws Exception {
        PriceLog.debug("PushService...messageArrived..." + message.toString());
        // An exception from the handler is not caught here and propagates to the MQTT client.
        service.handleShuPushMessage(topicName, message.toString());
    }
}
