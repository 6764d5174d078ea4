/*
 * Handles the outcome of the SMS request made by ShuGuideRequestRunnable. For message 0 it reads
 * the parsed reply from activity.extras rather than msg.obj. On success it shows the server
 * message, looks up a URL for the activity's first category and item ids, and opens
 * ShuMessageVerify for result with request code 1. That Intent carries the typed phone as userid,
 * plus ssid and url. On failure, or when no reply was parsed, it shows an error toast instead.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.activity.trade.ShuMessageVerify;
import com.evnetra.htjy.android.util.CommonUtils;

class ShuGuideHandler extends Handler {

	final ShuGuideActivity activity;
	
	ShuGuideHandler(ShuGuideActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			
			if (activity.extras != null) {
				if ((Boolean) activity.extras.get("result")) {
					CommonUtils.showToast(activity.context,
							(String) activity.extras.get("message"),
							Toast.LENGTH_SHORT);

					String url = ((MyApplication) activity.getApplicationContext()).getUrlFor(activity.firstCategoryId + "", activity.firstItemId+"");

					// Without a URL for this category and item, the user is told to contact
					// customer service and verification is not started.
					if (url == null) {
						Toast.makeText(activity.context, "当前无法开户,请联系客服", Toast.LENGTH_LONG)
								.show();
						break;
					}

					String ssid = (String) activity.extras.get("ssid");
					Intent intent = new Intent(activity.context,
							ShuMessageVerify.class);
					intent.putExtra("userid", activity.phoneInput.getText()
							.toString());
					intent.putExtra("ssid", ssid);
					intent.putExtra("url", url);
					activity.startActivityForResult(intent,
							1);
				} else {

					// Code "202" gets a fixed prompt to fetch a new verification code, and any
					// other failure shows the server's own message.
					if (activity.extras.get("code").equals("202")) {
						CommonUtils
								.showToast(activity.context, "验证码错误,请重新获取",
										Toast.LENGTH_SHORT);
					} else {
						CommonUtils.showToast(activity.context,
								(String) activity.extras.get("message"),
								Toast.LENGTH_SHORT);
					}

				}
			} else {
				Toast.makeText(activity.context, "服务器返回数据失败",
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}
}
