/*
 * getCount and getItem read the stored list directly, and the position serves as the item id.
 * getView reuses a recycled row when one is passed and sets its tv_1 text to the category name.
 */
package com.evnetra.htjy.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.Category;

import java.util.List;

/**
 * Spinner adapter that shows the name of each trade platform (Category), in the same row layout as
 * LoginSpinnerAdapter.
 */
public class PlatformSpinnerAdapter extends BaseAdapter {

	List<Category> items;
	private LayoutInflater inflater;

	public PlatformSpinnerAdapter(Context context, List<Category> items) {
		// The list is kept as passed, not copied.
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflates only when no recycled row is given. The null parent keeps the new row from
			// being attached.
			view = inflater.inflate(ResourceLookup.getLayoutId("login_spinner_item"), null);
		}
		TextView tv = (TextView) view.findViewById(ResourceLookup.getViewId("tv_1"));
		tv.setText(items.get(pos).getName());
		return view;
	}
}
