/*
 * Click handler bound to one WeiboActivity; each tap builds a new view intent for a configured
 * link.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * Opens the official Sina Weibo page (string weibo_sina_url) in the browser.
 */
class SinaWeiboClickListener implements View.OnClickListener {
    final WeiboActivity activity;

    SinaWeiboClickListener(WeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The resource id is looked up by name on every click rather than held in a field.
        String url = activity.getString(ResourceLookup.getStringId("weibo_sina_url"));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
