/*
 * Fills two-column rows in which row i shows labels[i] beside values.get(i), with no coloring.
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

public class StuffSimpleAdapter extends BaseAdapter {

	LayoutInflater inflater;

	public StuffSimpleAdapter(Context context, String[] labels,
			ArrayList<String> values) {
		super();
		this.labels = labels;
		this.values = values;
		this.inflater = LayoutInflater.from(context);
	}

	String[] labels;

	ArrayList<String> values;

	@Override
	public int getCount() {
		// The count comes from labels, so values must hold at least as many entries.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns a newly built row view with no parent, not the data.
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view is reused as-is, but its TextViews are looked up again on every call
		// because no holder is kept.
		if (convertView == null) {
			convertView = inflater.inflate(
					ResourceLookup.getLayoutId("stuff_info_list_item"), null);
		}

		TextView attribute = (TextView) convertView.findViewById(ResourceLookup
                .getViewId("tvAttribute"));
		TextView content = (TextView) convertView.findViewById(ResourceLookup
                .getViewId("tvContent"));

		attribute.setText(labels[position]);
		content.setText(values.get(position));

		return convertView;
	}

}
