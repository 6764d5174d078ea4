// Stand-in for the WeChat SDK's API: registering and sending a request succeed.
package com.tencent.mm.sdk.openapi;

public class IWXAPI {
	IWXAPI() {
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		return true;
	}
}
