/*
 * Starts MessageDetailActivity with the NewsFlash at the tapped position as an extra.
 */
package com.evnetra.htjy.android.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evnetra.htjy.android.entity.active.NewsFlash;

/**
 * Opens the tapped news item in MessageDetailActivity.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

	final MessageActivity messageActivity;

	MessageItemClickListener(MessageActivity messageActivity) {
		this.messageActivity = messageActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(messageActivity, MessageDetailActivity.class);
		// The cast assumes every tappable item is a NewsFlash. MessageDetailActivity must read the
		// extra under this exact key string.
		intent.putExtra("MessageActivity.KEY_NEWSFLASH", (NewsFlash) parent.getItemAtPosition(position));
		messageActivity.startActivity(intent);
	}
}
