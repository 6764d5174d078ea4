/*
 * Adapter over PriceListItem entries in which each item builds its own row. getView passes the
 * item this adapter, the recycled view, an inflater and whether its position is selectedPosition.
 * selectedPosition starts at -1, which matches no row. notifyListener forwards to an optional
 * ItemChangeListener.
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnetra.htjy.android.entity.PriceListItem;

import java.util.List;

public class ItemListAdapter extends BaseAdapter {
	
	Context context;
	List<PriceListItem> items;
	ItemChangeListener listener;
	int selectedPosition = -1;
	
	public ItemListAdapter(Context context, List<PriceListItem> items) {
		this.context = context;
		this.items = items;
	}	
	
	/**
	 * Returns the live list held by the adapter, so changes made by callers need
	 * notifyDataSetChanged to show.
	 */
	public List<PriceListItem> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public PriceListItem getEntity(int i) {
		return items.get(i);
	}
	@Override
	public Object getItem(int arg0) {
		return getEntity(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public void setListener(ItemChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PriceListItem entity = getEntity(position);
		// The selection is compared at bind time, so a change to selectedPosition shows only on
		// the next rebind.
		return entity.getView(this, convertView, LayoutInflater.from(context), selectedPosition == position);
	}
	
	public void notifyListener() {
		if (listener != null) {
			listener.onItemsChanged();
		}
	}
}
