/*
 * Opens the phone dialer prefilled with the service number read from ConfigStore. ACTION_DIAL only
 * fills in the number and leaves placing the call to the user.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.evnetra.htjy.android.account.ConfigStore;

class ShuDialClickListener implements View.OnClickListener {

	final ShuGuideActivity activity;
	
	ShuDialClickListener(ShuGuideActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		String number = new ConfigStore(activity.context).load(activity.context).getServicePhone();
		// A null or empty service phone becomes an empty string, so the dialer opens with a bare
		// "tel:" URI instead of "tel:null".
		number = TextUtils.isEmpty(number) ? "" : number;
		Uri telUri = Uri.parse("tel:" + number);
		Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		activity.startActivity(intent);
	}
}
