/*
 * Caches one QueryDealAdapter row's seven text views, matching ids tv_1 to tv_7 in field order.
 */
package com.evnetra.htjy.android.adapter;

import android.widget.TextView;

class QueryDealHolder {
	final QueryDealAdapter adapter;
	TextView codeView;
	TextView nameView;
	TextView priceView;
	TextView extraView;
	TextView volumeView;
	TextView amountView;
	TextView changeView;

	QueryDealHolder(QueryDealAdapter adapter) {
		this.adapter = adapter;
	}
}
