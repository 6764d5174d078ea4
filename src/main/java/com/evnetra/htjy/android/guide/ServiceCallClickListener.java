/*
 * Opens the phone dialer with the customer-service number loaded from ConfigStore. ACTION_DIAL
 * only fills in the dialer; the user still places the call.
 */
package com.evnetra.htjy.android.guide;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.evnetra.htjy.android.account.ConfigStore;

/**
 * 拨打客服电话事件监听器
 */
class ServiceCallClickListener implements View.OnClickListener{

	final ShuGuideFragment fragment;
	
	ServiceCallClickListener(ShuGuideFragment fragment){
	    this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		String servicePhone = new ConfigStore(fragment.context).load(fragment.context).getServicePhone();
		// An empty or null number becomes "tel:", which still opens the dialer, just with no
		// number filled in.
		String uri = "tel:" +(TextUtils.isEmpty(servicePhone)?"":servicePhone);
		Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
		fragment.startActivity(it);
	}
	
}
