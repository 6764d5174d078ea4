/*
 * Click listener that closes WeixinActivity by calling finish on it, with no other effect.
 */
package com.evnetra.htjy.android.activity.service;

import android.view.View;

class WeixinCloseListener implements View.OnClickListener {
    final WeixinActivity activity;

    WeixinCloseListener(WeixinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
