// Stand-in for the Sina Weibo SDK's authorization settings (app key, redirect URL, scope).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
