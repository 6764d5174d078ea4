/*
 * Start screen that gets a flavor-specific loader from FlavorActivityHelperResolver, shows its
 * loading view and starts its tasks; onDestroy stops those tasks.
 */
package com.evnetra.htjy.android.activity;

import android.os.Bundle;

import com.evnetra.htjy.android.flavor.resolver.FlavorActivityHelperResolver;
import com.evnetra.htjy.android.startup.BaseStartupActivity;

/**
 * 启动页.
 */
public class WelcomeActivity extends AsyncTaskActivity {
	private BaseStartupActivity loader;

	@Override
	protected void onCreate(Bundle data) {
		super.onCreate(data);
		loader = FlavorActivityHelperResolver.createActivityHelper(this);
		setContentView(loader.createLoadingView());//加载进度条
		loader.startTasks();
	}

	/**
	 * Empty, so back presses are ignored on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loader.stopTasks();
	}

	

}
