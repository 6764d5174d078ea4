// Stand-in for the QQ (Tencent open) SDK's sign-in: hands back the open id in loginOpenId (set by
// the test that plays the user) as {"openid": ...}, or reports a cancel when none is given.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static String loginOpenId;
	private String openId;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		if (loginOpenId == null) {
			listener.onCancel();
			return 0;
		}
		try {
			listener.onComplete(new JSONObject().put("openid", loginOpenId));
		} catch (JSONException e) {
			UiError error = new UiError();
			error.errorMessage = e.getMessage();
			listener.onError(error);
		}
		return 0;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
