/*
 * Timer task that, on each tick, asks the owning AutoRefreshService's TradeApi to send a metal
 * info request with the argument 1.
 */
package com.evnetra.htjy.android.service;

import java.util.TimerTask;

/**
 * 
 * 刷新任务
 * 
 */
class RefreshTask extends TimerTask {
    final AutoRefreshService service;

    RefreshTask(AutoRefreshService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.dataRequester.sendMetalInfoRequest(1);
    }
}
