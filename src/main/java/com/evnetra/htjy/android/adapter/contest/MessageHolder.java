/*
 * Caches the time and title text views of one MessageAdapter row.
 */
package com.evnetra.htjy.android.adapter.contest;

import android.widget.TextView;

class MessageHolder {

	final MessageAdapter adapter;

	TextView timeView;
	TextView titleView;

	MessageHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
}
