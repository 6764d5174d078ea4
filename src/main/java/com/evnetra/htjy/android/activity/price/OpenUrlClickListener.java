/*
 * Dialog click listener that parses the download address of an AppVersionInfo and opens it with an
 * ACTION_VIEW intent started from the PriceActivity.
 */
package com.evnetra.htjy.android.activity.price;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evnetra.htjy.android.entity.AppVersionInfo;

class OpenUrlClickListener implements DialogInterface.OnClickListener {

	final PriceActivity activity;
	final AppVersionInfo newsItem;

	OpenUrlClickListener(final PriceActivity activity,
			final AppVersionInfo newsItem) {
		this.activity = activity;
		this.newsItem = newsItem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 打开外部浏览器
		Uri uri = Uri.parse(newsItem.getDownloadUrl());
		// If no installed app can handle the URI, startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

}
