/*
 * Stateless helper with one static writer that stores the token's three parts under fixed keys in
 * the com_weibo_sdk_android preferences file.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token (uid, token, expiry) in private preferences.
 */
class WeiboTokenStore {

	static void saveToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putLong("expires_in", token.getExpiresTime());
		// commit writes synchronously, so the values are stored before saveToken returns.
		editor.commit();
	}
}
