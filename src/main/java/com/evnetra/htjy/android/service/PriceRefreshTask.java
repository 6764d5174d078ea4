package com.evnetra.htjy.android.service;

import java.util.TimerTask;

/**
 * Fetches the prices of every category once.
 */
class PriceRefreshTask extends TimerTask {
    final PriceService service;

    PriceRefreshTask(PriceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.refreshPrices();
    }
}
