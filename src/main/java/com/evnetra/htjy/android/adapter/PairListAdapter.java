/*
 * Shows label and value pairs in a no-divider item layout, inflating a new row on every getView
 * call. The labels array sets the row count, and each value is read from the list at the same
 * index.
 */
package com.evnetra.htjy.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;

import java.util.ArrayList;

public class PairListAdapter extends BaseAdapter {

	private String[] labels;
	private ArrayList<String> values;
	
	private LayoutInflater inflater;
	
	/**
	 * Null arrays and lists become empty ones, so an adapter built with null labels reports zero
	 * rows.
	 */
	public PairListAdapter(Context context, String[] labels, ArrayList<String> values) {
		if (labels != null)
			this.labels = labels;
		else
			this.labels = new String[0];
		
		if (values != null)
			this.values = values;
		else
			this.values = new ArrayList<String>();
		
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Values must be at least as long as labels, or getView throws IndexOutOfBoundsException.
		return this.labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns a newly inflated row view, not the data at that position.
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each row is inflated fresh.
		View row = this.inflater.inflate(
				ResourceLookup.getLayoutId("stuff_info_list_item_nodivider"), 
				null);
		TextView tvLabel = (TextView) row.findViewById(
				ResourceLookup.getViewId("tvAttribute"));
		TextView tvValue = (TextView) row.findViewById(
				ResourceLookup.getViewId("tvContent"));

		tvLabel.setText(this.labels[position]);
		tvValue.setText(this.values.get(position));
		return row;
	}
}
