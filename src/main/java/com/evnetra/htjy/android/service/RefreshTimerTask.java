/*
 * Timer task that, on each run, sends a metal info request through the refresh service, which it
 * reaches through its receiver.
 */
package com.evnetra.htjy.android.service;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    RefreshTimerTask(RefreshReceiver receiver) {
        this.receiver = receiver;
    }

    private final RefreshReceiver receiver;

    @Override
    public void run() {
        receiver.service.dataRequester.sendMetalInfoRequest(1);
    }
}
