/*
 * Click handler with the same shape as the Sina handler: each tap on the bound WeiboActivity
 * resolves a link and starts a view intent for it.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * Opens the official Tencent Weibo page (string weibo_tencent_url) in the browser.
 */
class TencentWeiboClickListener implements View.OnClickListener {
    final WeiboActivity activity;

    TencentWeiboClickListener(WeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The resource id is resolved by name on every click rather than held in a field.
        String url = activity.getString(ResourceLookup.getStringId("weibo_tencent_url"));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
