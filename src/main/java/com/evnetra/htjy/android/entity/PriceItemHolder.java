package com.evnetra.htjy.android.entity;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one quote row. A holder is built fresh on each getView and never stored as a tag.
 */
class PriceItemHolder {
	final PriceListChildItem owner;
	RelativeLayout layout;
	TextView nameView;
	TextView priceView;
	TextView percentView;
	ImageButton addButton;
	ImageButton addTransButton;

	PriceItemHolder(PriceListChildItem owner) {
		this.owner = owner;
	}
}
