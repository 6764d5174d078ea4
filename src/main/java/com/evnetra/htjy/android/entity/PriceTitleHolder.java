/*
 * View holder for a price-list title row, caching its title and environment text views.
 */
package com.evnetra.htjy.android.entity;

import android.widget.TextView;

class PriceTitleHolder {
	final PriceTitleItem owner;
	TextView titleView;
	TextView envView;

	PriceTitleHolder(PriceTitleItem owner) {
		this.owner = owner;
	}
}
