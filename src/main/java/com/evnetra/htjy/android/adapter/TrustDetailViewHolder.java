/*
 * Caches the seven TextViews of one trust-detail row so TrustDetailAdapter can refill a recycled
 * view without looking them up again.
 */
package com.evnetra.htjy.android.adapter;

import android.widget.TextView;

class TrustDetailViewHolder {
	TextView column1;
	TextView column2;
	TextView column3;
	TextView column4;
	TextView column5;
	TextView column6;
	TextView column7;
	final TrustDetailAdapter adapter;

	TrustDetailViewHolder(TrustDetailAdapter adapter) {
		this.adapter = adapter;
	}

}
