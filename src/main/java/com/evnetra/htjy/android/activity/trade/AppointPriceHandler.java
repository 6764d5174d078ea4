/*
 * Handles messages for one AppointPriceFragment. A message whose what is 1 redraws its prices when
 * a commodity code is set, and every other message is ignored.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

class AppointPriceHandler extends Handler {
    final AppointPriceFragment fragment;

    AppointPriceHandler(AppointPriceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (fragment.stuffCode != null) {
                    fragment.refreshPrices();
                }
                break;
            default:
                break;
        }
    }
}
