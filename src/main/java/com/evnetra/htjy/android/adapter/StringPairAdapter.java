package com.evnetra.htjy.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;

import java.util.ArrayList;

/**
 * Shows label and value pairs using the stuff_info_list_item layout, inflating a new row on every
 * getView call. The labels array sets the row count, and values are read by the same index. A
 * keyword from the string resource "yingkui" is loaded once and checked against each label.
 */
public class StringPairAdapter extends BaseAdapter {

	private String[] labels;
	private ArrayList<String> values;
	
	private LayoutInflater inflater;

	private String keyword;
	
	public StringPairAdapter(Context context, String[] labels, ArrayList<String> values) {
		if (labels != null)
			this.labels = labels;
		else
			this.labels = new String[0];
		
		// A null list becomes empty, so any row with a label then fails in getView unless values
		// are supplied.
		if (values != null)
			this.values = values;
		else
			this.values = new ArrayList<String>();
		
		this.inflater = LayoutInflater.from(context);
		
		this.keyword = ResourceLookup.getStringText("yingkui", context);
	}
	
	@Override
	public int getCount() {
		// Values must have at least as many entries as labels, or getView throws
		// IndexOutOfBoundsException.
		return this.labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Inflates and returns a new row view rather than the stored strings.
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call builds a fresh row and no recycled state carries
		// over.
		View row = this.inflater.inflate(
				ResourceLookup.getLayoutId("stuff_info_list_item"), null);
		TextView tvLabel = (TextView) row.findViewById(
				ResourceLookup.getViewId("tvAttribute"));
		TextView tvValue = (TextView) row.findViewById(
				ResourceLookup.getViewId("tvContent"));

		tvLabel.setText(this.labels[position]);
		
		if (this.labels[position].contains(this.keyword)) {
			tvValue.setText(this.values.get(position));
		} else {
			tvValue.setText(this.values.get(position));
		}
		
		return row;
	}

}
