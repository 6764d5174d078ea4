/*
 * Weibo SDK download listener for MessageSharedActivity. Its only callback shows a short "download
 * cancelled" toast when the user cancels.
 */
package com.evnetra.htjy.android.activity.message;

import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

class ShareDownloadListener implements IWeiboDownloadListener {

    final MessageSharedActivity sharedActivity;
    
    ShareDownloadListener(MessageSharedActivity sharedActivity) {
        this.sharedActivity = sharedActivity;
    }
    
    @Override
    public void onCancel() {
        Toast.makeText(sharedActivity, "取消下载", Toast.LENGTH_SHORT).show();
    }
}
