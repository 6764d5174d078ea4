/*
 * Shows a list of ListItem objects and lets each item build or refresh its own row view from its
 * position, the recycled view and an inflater made from the stored context.
 */
package com.evnetra.htjy.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnetra.htjy.android.entity.ListItem;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {

	Context context;
	/**
	 * The list is held by reference and never null-checked, so it must be non-null before the
	 * first getCount.
	 */
	ArrayList<ListItem> items;

	public ItemListAdapter(Context context, ArrayList<ListItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return getItemAt(pos);
	}

	public ListItem getItemAt(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ListItem item = getItemAt(pos);
		return item.getView(pos, convertView, LayoutInflater.from(context));
	}
}
