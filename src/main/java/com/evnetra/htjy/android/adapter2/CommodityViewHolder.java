/*
 * Caches the name TextView of one commodity row, so that a recycled row needs no new lookup.
 */
package com.evnetra.htjy.android.adapter2;

import android.widget.TextView;

class CommodityViewHolder {
	
	final CommodityInfoAdapter outer;
	
	CommodityViewHolder(CommodityInfoAdapter adapter) {
		outer = adapter;
	}

	TextView nameView;
}
