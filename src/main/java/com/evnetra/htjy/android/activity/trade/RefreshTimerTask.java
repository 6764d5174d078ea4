/*
 * Timer tick that posts a message whose what is 1 to the fragment's handler, so the refresh work
 * runs on that handler's thread rather than the timer's.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;
import android.os.Message;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    final DropActivityMarketPriceFragment fragment;

    RefreshTimerTask(DropActivityMarketPriceFragment fragment, Activity activity) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        Message msg = new Message();
        msg.what = 1;
        fragment.handler.sendMessage(msg);
    }
}
