/*
 * Checks only the length of the typed phone number. Exactly 11 characters calls
 * activity.fetchPhoneNumber, and any other length, including empty, shows a toast asking for a
 * correct number.
 */
package com.evnetra.htjy.android.activity;

import android.view.View;
import android.widget.Toast;

class ShuPhoneCheckClickListener implements View.OnClickListener {

	final ShuGuideActivity activity;
	
	ShuPhoneCheckClickListener(ShuGuideActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		if (activity.phoneInput.getText().toString().length() != 11) {
			Toast.makeText(activity.context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			activity.fetchPhoneNumber();
		}
	}
}
