package com.evnetra.htjy.android.adapter;

import android.widget.TextView;

/**
 * Caches the 14 column views of one inflated row and is stored as that row's tag.
 */
class HoldDetailViewHolder {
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
	TextView column13;
	TextView column14;
	final HoldDetailAdapter adapter;

	HoldDetailViewHolder(HoldDetailAdapter adapter) {
		this.adapter = adapter;
	}

}
