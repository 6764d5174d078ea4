/*
 * Timer task that sends one heartbeat through the service's sender on each run, then raises the
 * service's beat counter.
 */
package com.evnetra.htjy.android.service;

import java.util.TimerTask;

class HeartBeatTask extends TimerTask {
        HeartBeatTask(HeartBeatService service) {
            this.service = service;
        }

        private final HeartBeatService service;

        @Override
        public void run() {
            //发送心跳包
            service.beatSender.sendHeartBeat(100);
            service.beatCode++;
        }
    }
