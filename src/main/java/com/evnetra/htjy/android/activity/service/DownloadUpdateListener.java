/*
 * Positive-button handler of the update dialog. It reads the download URL from the parent
 * CheckUpdateTask's parsed result and opens it with an ACTION_VIEW intent started from the task's
 * activity.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DownloadUpdateListener implements DialogInterface.OnClickListener {
    final CheckUpdateTask parent;

    DownloadUpdateListener(CheckUpdateTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 打开新版本的下载地址
        Uri url = Uri.parse(parent.result.getDownloadUrl());

        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        parent.activity.startActivity(intent);
    }
}
