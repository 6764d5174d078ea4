/*
 * Callback that ItemListAdapter.notifyListener calls; if no listener was set, the notification
 * does nothing.
 */
package com.evnetra.htjy.android.adapter2;

public interface ItemChangeListener {
	void onItemsChanged();
}
