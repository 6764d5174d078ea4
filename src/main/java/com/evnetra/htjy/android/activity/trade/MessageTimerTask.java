/*
 * Each timer tick posts a new message with what = 1 to the fragment's refreshHandler, leaving the
 * refresh to that handler rather than doing it on the Timer thread.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;
import android.os.Message;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask {
    private final AppointPriceFragment fragment;

    MessageTimerTask(AppointPriceFragment afw, Activity activity) {
        this.fragment = afw;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        fragment.refreshHandler.sendMessage(message);
    }
}
