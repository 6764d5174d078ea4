/*
 * Fills two-column rows from a label array and a parallel value list, with two positions taking
 * their values from other indexes. Views are reused, but their two TextViews are looked up on
 * every call.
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

public class StuffDetailAdapter extends BaseAdapter {

	LayoutInflater inflater;

	public StuffDetailAdapter(Context context, String[] labels,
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
		// The count comes from labels. values must cover every label position and, with more than
		// 10 labels, must also hold at least 15 entries for the lookups at 13 and 14.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns a newly built row view rather than the data.
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(
					ResourceLookup.getLayoutId("stuff_info_list_item"), null);
		}

		TextView attribute = (TextView) convertView.findViewById(ResourceLookup
                .getViewId("tvAttribute"));
		TextView content = (TextView) convertView.findViewById(ResourceLookup.getViewId("tvContent"));

		attribute.setText(labels[position]);
		// This runs for every row, including 10 and 11, so the list also needs entries at those
		// indexes before they are overwritten below.
		content.setText(values.get(position));
		// Rows 10 and 11 show values stored at indexes 13 and 14
		if (position == 10) {
			content.setText(values.get(13));
		} else if (position == 11) {
			content.setText(values.get(14));
		}

		return convertView;
	}

}
