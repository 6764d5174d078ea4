/*
 * Click listener that closes WeiboActivity by calling finish on it, with no other effect.
 */
package com.evnetra.htjy.android.activity.service;

import android.view.View;

class WeiboCloseListener implements View.OnClickListener {
    final WeiboActivity activity;

    WeiboCloseListener(WeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
