/*
 * Base for the service menu screens. onCreate stores the context, a main-thread Handler and the
 * application object, then inflates the layout the subclass names through getLayoutId. It then
 * binds six menu rows to one shared ServiceMenuClickListener. Back presses use a two-step exit:
 * the first shows a toast and arms a delayed ResetStateRunnable, and a second press leaves through
 * the normal back handling. onPause disarms any pending reset, and checkUpdate starts a
 * CheckUpdateTask.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseActivity;

/**
 * 文件描述：服务页
 */
public abstract class AbstractServiceActivity extends BaseActivity {
	protected Context context;
	protected MyApplication app3;
	/**
	 * 微博
	 */
	protected RelativeLayout weiboLayout;

	/**
	 * 微信公众平台
	 */
	protected RelativeLayout weixinPublicLayout;

	/**
	 * 检查版本更新
	 */
	protected RelativeLayout checkUpdateLayout;

	/**
	 * 用户协议
	 */
	protected RelativeLayout protocolLayout;

	/**
	 * 关于与帮助
	 */
	protected RelativeLayout aboutLayout;

	/**
	 * 模拟计算公众号布局
	 */
	protected RelativeLayout monijisuanPublicLayout;

	Runnable exitRunnable;
	private Handler handler;
	protected int backPressCount = 0;

	/*
	 * (non-Javadoc)
	 * @see com.evnetra.htjy.android.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		handler = new Handler();
		app3 = (MyApplication) getApplicationContext();
		// setContentView must run before initViews, because the row lookups search this layout; if
		// the layout lacks any of the six IDs, that row stays null and its setOnClickListener call
		// fails.
		setContentView(getLayoutId());
		initViews();
	}

	protected void initViews() {
		weiboLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("layout_weibo"));
		weixinPublicLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("layout_weixin_public"));
		checkUpdateLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("layout_checkupdate"));
		protocolLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("layout_protocol"));
		monijisuanPublicLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("layout_monijisuan_public"));
		aboutLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("layout_about"));

		ServiceMenuClickListener menuClickListener = new ServiceMenuClickListener(this);
		weiboLayout.setOnClickListener(menuClickListener);
		weixinPublicLayout.setOnClickListener(menuClickListener);
		monijisuanPublicLayout.setOnClickListener(menuClickListener);
		checkUpdateLayout.setOnClickListener(menuClickListener);
		protocolLayout.setOnClickListener(menuClickListener);
		aboutLayout.setOnClickListener(menuClickListener);
	}

	void checkUpdate() {
		new CheckUpdateTask(this).execute();
	}

	@Override
	protected void onPause() {
		// Leaving the screen cancels the armed state, so the next press after coming back again
		// counts as the first one.
		if (exitRunnable != null) {
			// removes pending code execution
			handler.removeCallbacks(exitRunnable);
			backPressCount = 0;
			exitRunnable = null;
		}
		super.onPause();
	}

	public abstract int getLayoutId();

	@Override
	public void onBackPressed() {
		// Post-increment: the first press sees 0 and arms the reset, while any later press sees a
		// nonzero count and falls through to super.onBackPressed().
		if (backPressCount++ == 0) {
			Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT)
					.show();
			exitRunnable = new ResetStateRunnable(this);
			// wait 10 seconds, then reset the back press state
			handler.postDelayed(exitRunnable, 10000);
		} else {
			super.onBackPressed();
		}
	}

}
