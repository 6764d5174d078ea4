/*
 * View holder for an optional-price title row, caching its title and environment text views.
 */
package com.evnetra.htjy.android.entity;

import android.widget.TextView;

class OptionalPriceTitleHolder {
	final OptionalPriceTitleItem owner;
	TextView titleView;
	TextView envView;

	OptionalPriceTitleHolder(OptionalPriceTitleItem owner) {
		this.owner = owner;
	}
}
