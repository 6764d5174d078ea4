/*
 * View holder for an optional-price child row, caching its name, environment, check box and layout
 * views for that entity.
 */
package com.evnetra.htjy.android.entity;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class OptionalPriceViewHolder {
	final OptionalPriceListChildEntity entity;
	TextView nameView;
	TextView envView;
	CheckBox checkBox;
	RelativeLayout layout;

	OptionalPriceViewHolder(OptionalPriceListChildEntity entity) {
		this.entity = entity;
	}
}
