/*
 * Runnable that starts Weibo authorization through the activity's ssoHandler, with a new
 * WeiboAuthCallback for the same activity receiving the result.
 */
package com.evnetra.htjy.android.activity.service;

class WeiboAuthRunnable implements Runnable {
    final SinaWeiboLoginActivity activity;

    WeiboAuthRunnable(SinaWeiboLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ssoHandler.authorize(new WeiboAuthCallback(this.activity));
    }

}
