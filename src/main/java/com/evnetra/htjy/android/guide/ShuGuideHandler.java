/*
 * Receives the verify-code reply on the handler's thread after VerifyCodeRunnable posts message 0.
 * It reads the shared result map from the fragment rather than the message object. On success it
 * builds the trade URL and starts ShuMessageVerify for request code 1; on failure it shows the
 * server's message or a fixed text for code 202. A null result means the request produced no data,
 * so a toast is shown instead.
 */
package com.evnetra.htjy.android.guide;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.activity.trade.ShuMessageVerify;
import com.evnetra.htjy.android.activity.trade.TradeLauncher;
import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 服务器请求返回的结果
 *
 */
class ShuGuideHandler extends Handler{

	final ShuGuideFragment fragment;
	
	ShuGuideHandler(ShuGuideFragment fragment){
	    this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (fragment.result != null) {
				// "result" must be a Boolean in the map, or the cast or unboxing throws.
				if ((Boolean) fragment.result.get("result")) {
					CommonUtils.showAlert(fragment.context,
							(String) fragment.result.get("message"));
					// The success message is shown first, so it appears even when the URL check
					// below then stops the flow.
					String url = TradeLauncher.buildTradeUrl((MyApplication) fragment.getActivity().getApplicationContext());
					// With no trade URL, a long toast tells the user to contact service, and
					// ShuMessageVerify is not started.
					if(url == null){
						Toast.makeText(fragment.context, "当前无法开户,请联系客服", Toast.LENGTH_LONG).show();
						return;
					}
					String ssid = (String) fragment.result.get("ssid");
					Intent i = new Intent(fragment.context, ShuMessageVerify.class);
					// The number is read again from phoneField at this point, not from the value
					// that was sent, so edits made during the request would be passed on.
					i.putExtra("userid", fragment.phoneField
							.getText().toString());
					i.putExtra("ssid", ssid);
					i.putExtra("url", url);
					fragment.startActivityForResult(i,
							1);
				} else {
					// If "code" is missing, this call throws. Code "202" replaces the server text
					// with a fixed verify-code error.
					if (fragment.result.get("code").equals("202")) {

						CommonUtils.showAlert(fragment.context,
								"验证码错误,请重新获取");
					} else {
						CommonUtils.showAlert(fragment.context,
								(String) fragment.result.get("message"));
					}
				}


			} else {
				Toast.makeText(fragment.context, "服务器返回数据失败",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

}
