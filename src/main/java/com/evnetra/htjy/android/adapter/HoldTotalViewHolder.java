package com.evnetra.htjy.android.adapter;

import android.widget.TextView;

/**
 * Caches the 12 column views of one inflated row and is stored as that row's tag.
 */
class HoldTotalViewHolder {
	TextView column1;
	TextView column2;
	TextView column3;
	TextView column4;
	TextView column5;
	TextView column6;
	TextView column7;
	TextView column8;
	TextView column9;
	TextView column10;
	TextView column11;
	TextView column12;
	final HoldTotalAdapter adapter;

	HoldTotalViewHolder(HoldTotalAdapter adapter) {
		this.adapter = adapter;
	}

}
