/*
 * Adapter that hands each row to its ListItemEntity, passing the recycled view and one shared
 * inflater, so the entity decides the row's layout and content.
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnetra.htjy.android.entity.ListItemEntity;

import java.util.List;

public class DetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ListItemEntity> items;

	public DetailAdapter(Context context, List<ListItemEntity> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup vg) {
		// getViewTypeCount is not overridden, so all rows count as one type, and v may be a view
		// built for a different entity.
		return items.get(i).getView(v, inflater);
	}
}
