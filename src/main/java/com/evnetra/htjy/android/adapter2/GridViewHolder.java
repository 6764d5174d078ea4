/*
 * Holds one price tile's views, looked up once when PriceGridAdapter inflates the tile and reused
 * when the tile is recycled. DeleteClickListener hides deleteLayout through it.
 */
package com.evnetra.htjy.android.adapter2;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GridViewHolder {
	
	final PriceGridAdapter adapter;
	
	GridViewHolder(PriceGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView nameView;
	TextView priceView;
	TextView changeView;
	LinearLayout optionalLayout;
	LinearLayout priceLayout;
	RelativeLayout deleteLayout;
	ImageButton deleteButton;
	ImageView arrowView;
}
