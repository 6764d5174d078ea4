/*
 * Opens the Setting screen, building the intent from More's context field and starting it from
 * More.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;

class SettingClickListener implements View.OnClickListener {
	final More more;

	SettingClickListener(More more) {
		this.more = more;
	}

	@Override
	public void onClick(View v) {
		more.startActivity(new Intent(more.context, Setting.class));
	}
}
