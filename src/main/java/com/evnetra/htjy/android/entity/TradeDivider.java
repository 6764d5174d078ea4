package com.evnetra.htjy.android.entity;

import android.view.LayoutInflater;
import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * Gap row between two platform groups of the trade list.
 */
public class TradeDivider implements ListItem {

	public int getLayoutId() {
		return ResourceLookup.getLayoutId("tradeactivity_divider");
	}

	@Override
	public View getView(int position, View convertView, LayoutInflater inflater) {
		return inflater.inflate(getLayoutId(), null);
	}
}
