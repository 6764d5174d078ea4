package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evnetra.htjy.android.account.ConfigStore;

/**
 * Customer service from the trade login: like the other 客服 links, it opens the dialer with the
 * configured service phone, then closes.
 */
public class QQChatExample extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String phone = new ConfigStore(this).load(this).getServicePhone();
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (TextUtils.isEmpty(phone) ? "" : phone))));
		finish();
	}
}
