/*
 * Contract for a row in the price list: each item builds its own view given the adapter, a
 * recycled view, an inflater and a reverse flag.
 */
package com.evnetra.htjy.android.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

public interface PriceListItem {
	public View getView(BaseAdapter adapter, View convertView, LayoutInflater inflater, boolean isReverse);
}
