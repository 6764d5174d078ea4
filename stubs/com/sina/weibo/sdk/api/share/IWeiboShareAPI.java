// Stand-in for the Sina Weibo SDK's share API: the Weibo app counts as installed, and a sent
// request is reported as shared to the context when it is the response handler.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class IWeiboShareAPI {
	private final Context context;

	IWeiboShareAPI(Context context) {
		this.context = context;
	}

	public boolean registerApp() {
		return true;
	}

	public boolean isWeiboAppInstalled() {
		return true;
	}

	public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
	}

	public boolean checkEnvironment(boolean showDownload) {
		return true;
	}

	public boolean isWeiboAppSupportAPI() {
		return true;
	}

	public int getWeiboAppSupportAPI() {
		return 10351;
	}

	public boolean sendRequest(BaseRequest request) {
		if (context instanceof IWeiboHandler.Response) {
			((IWeiboHandler.Response) context).onResponse(new BaseResponse());
		}
		return true;
	}

	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		return false;
	}
}
