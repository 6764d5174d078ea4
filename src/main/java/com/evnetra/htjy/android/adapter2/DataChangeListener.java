/*
 * Callback that DeleteClickListener fires after a price tile is removed and the grid has been told
 * its data changed.
 */
package com.evnetra.htjy.android.adapter2;

public interface DataChangeListener {
	void onPriceChanged();
}
