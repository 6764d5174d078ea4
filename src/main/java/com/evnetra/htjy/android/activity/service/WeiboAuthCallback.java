/*
 * Receives the outcome of Weibo SSO authorization for SinaWeiboLoginActivity and finishes that
 * activity in every case. On completion it parses the token from the Bundle into
 * activity.accessToken. A valid session shows the token info, saves the token through
 * WeiboTokenStore, shows a success toast and posts a WeiboLoginEvent carrying the uid on the
 * shared bus. An invalid session shows a failure toast, with the returned code appended when there
 * is one. Cancel and exception each show a long toast.
 */
package com.evnetra.htjy.android.activity.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.event.EventBusHolder;
import com.evnetra.htjy.android.event.WeiboLoginEvent;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {
    final SinaWeiboLoginActivity activity;

    WeiboAuthCallback(SinaWeiboLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
        // The token is stored on the activity first because showTokenInfo and saveToken read it
        // from there.
        if (activity.accessToken.isSessionValid()) {
            // 显示 Token
            activity.showTokenInfo(false);
            // 保存 Token
            WeiboTokenStore.saveToken(activity, activity.accessToken);
            Toast.makeText(activity,
                    ResourceLookup.getStringId("weibosdk_demo_toast_auth_success"), Toast.LENGTH_SHORT).show();
            EventBusHolder.getBus().post(new WeiboLoginEvent(activity.accessToken.getUid()));
        } else {
            String code = values.getString("code");
            String message = activity.getString(ResourceLookup.getStringId("weibosdk_demo_toast_auth_failed"));
            // Example: code "abc" appends "\nObtained the code: abc"; an empty or missing code
            // leaves the message unchanged.
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
        // Reached on both the valid and the invalid path, so the activity closes either way.
        activity.finish();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity,
                "取消授权",
                Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(activity,
                "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
