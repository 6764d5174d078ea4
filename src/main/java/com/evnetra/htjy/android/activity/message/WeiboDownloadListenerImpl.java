/*
 * When the user cancels the Weibo client download that the share SDK offers, a short toast is
 * shown on WBShareActivity.
 */
package com.evnetra.htjy.android.activity.message;

import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

class WeiboDownloadListenerImpl implements IWeiboDownloadListener {

	final WBShareActivity activity;

	WeiboDownloadListenerImpl(WBShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, "取消下载", Toast.LENGTH_SHORT).show();
	}
}
