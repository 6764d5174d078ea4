/*
 * Displays one news flash passed in the starting Intent as a Serializable extra under
 * "MessageActivity.KEY_NEWSFLASH". Its title, source, time and content fill four TextViews, and
 * the back image button behaves like the system back key.
 */
package com.evnetra.htjy.android.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.active.NewsFlash;

/**
 * 快讯详情页
 * 
 */
public class MessageDetailActivity extends BaseMessageActivity implements
		View.OnClickListener {

	NewsFlash newsFlash;

	TextView titleView;
	TextView sourceView;
	TextView dateView;
	TextView contentView;
	ImageButton backButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starter must put a NewsFlash under this key, because the four text fields below are
		// read straight from it.
		newsFlash = (NewsFlash) getIntent().getSerializableExtra(
				"MessageActivity.KEY_NEWSFLASH");

		setContentView(ResourceLookup.getLayoutId("messageactivity_detail"));
		titleView = (TextView) findViewById(ResourceLookup.getViewId("tv_title"));
		sourceView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_source"));
		dateView = (TextView) findViewById(ResourceLookup.getViewId("tv_date"));
		contentView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_content"));
		backButton = (ImageButton) findViewById(ResourceLookup
				.getViewId("ib_back"));

		titleView.setText(newsFlash.getTitle());
		sourceView.setText(newsFlash.getSource());
		dateView.setText(newsFlash.getTime());
		contentView.setText(newsFlash.getContent());
		backButton.setOnClickListener(this);
	}

	public void onClick(View view) {
		if (view.getId() == ResourceLookup.getViewId("ib_back")) {
			onBackPressed();
		}
	}
}
