/*
 * Item-change listener that redraws the PriceActivity grid through refreshGridView each time
 * onItemsChanged fires.
 */
package com.evnetra.htjy.android.activity.price;

import com.evnetra.htjy.android.adapter2.ItemChangeListener;

class PriceRefreshCallback implements ItemChangeListener {

	final PriceActivity activity;

	PriceRefreshCallback(final PriceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemsChanged() {
		activity.refreshGridView();
	}

}
