package com.evnetra.htjy.android.startup;

import android.app.Activity;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * Startup of the Hy flavor. The directory comes first: every later step reads the session and
 * categories it sets; the quote steps go in protocol, login (session key), cycles, markets order.
 */
public class HyHelper extends BaseStartupActivity {

	public HyHelper(Activity activity) {
		super(activity);
		addTask(new ServerAddressTask(this));
		startServiceAddressTask();
		startUserServerTask();
		startWebServerTask();
		startNewsServerTask();
		startAppKeyTask();
		startUserManagerTask();
		startNormalPropertyTask();
		startJsPropertyTask();
		startContentTask();
		startPushServerTask();
	}

	public int getLayoutId() {
		return ResourceLookup.getLayoutId("activity_welcome");
	}
}
