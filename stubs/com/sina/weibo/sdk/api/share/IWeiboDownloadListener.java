// Stand-in for the Sina Weibo SDK's "install the Weibo app" prompt listener.
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
	void onCancel();
}
