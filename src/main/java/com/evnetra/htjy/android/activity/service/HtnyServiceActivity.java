/*
 * Variant of HtServiceActivity that also sends the weibo and weixin-public layout clicks to a
 * ComingSoonClickListener.
 */
package com.evnetra.htjy.android.activity.service;

import android.view.View;

public class HtnyServiceActivity extends HtServiceActivity {

	@Override
	public void initViews() {
		super.initViews();
		
		
		weiboLayout.setOnClickListener(clickListener);
		weixinPublicLayout.setOnClickListener(clickListener);
	}
	
	
	protected View.OnClickListener clickListener = new ComingSoonClickListener(this);
}
