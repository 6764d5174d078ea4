/*
 * Caches the six TextViews of one entrust row so EntrustListAdapter can refill a recycled view
 * without looking them up again.
 */
package com.evnetra.htjy.android.adapter;

import android.widget.TextView;

class EntrustViewHolder {
	TextView column1;
	TextView column2;
	TextView column3;
	TextView column4;
	TextView column5;
	TextView column6;
	final EntrustListAdapter adapter;

	EntrustViewHolder(EntrustListAdapter adapter) {
		this.adapter = adapter;
	}

}
