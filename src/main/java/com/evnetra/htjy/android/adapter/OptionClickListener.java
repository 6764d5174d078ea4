/*
 * On a click, sends the owner's handler a message with what 5, the position under key selIndex,
 * and the user id read from the list at click time.
 */
package com.evnetra.htjy.android.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class OptionClickListener implements View.OnClickListener {

	final int position;
	final OptionAdapter owner;

	OptionClickListener(OptionAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("selIndex", position);
		msg.setData(bundle);
		msg.what = 5;
		msg.obj = (owner.options.get(position)).getUserId();
		owner.handler.sendMessage(msg);
	}
}
