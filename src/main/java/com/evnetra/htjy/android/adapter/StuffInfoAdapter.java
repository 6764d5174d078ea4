/*
 * Fills two-column rows from a label array and a parallel value list. The value is colored by its
 * sign only when the label is exactly 盈亏:, and otherwise stays white. Views are reused, but their
 * TextViews are looked up on every call.
 */
package com.evnetra.htjy.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;

import java.util.ArrayList;

public class StuffInfoAdapter extends BaseAdapter {

	LayoutInflater inflater;

	public StuffInfoAdapter(Context context, String[] labels,
			ArrayList<String> values) {
		super();
		this.labels = labels;
		this.values = values;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	String[] labels;

	ArrayList<String> values;
	
	private Context context;

	@Override
	public int getCount() {
		// The count comes from labels, so values must hold at least as many entries.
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

		TextView attribute = (TextView) convertView.findViewById(  ResourceLookup.getViewId("tvAttribute"));
		TextView content = (TextView) convertView.findViewById(  ResourceLookup.getViewId("tvContent"));

		attribute.setText(labels[position]);
		
		// White is set first because a recycled view keeps its old color.
		content.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("white")));
		// The match is exact, including the colon. No exception is caught here, so the value under
		// this label must parse as a double: "-3.2" turns green2, "5" turns red and "0" stays
		// white.
		if(labels[position].equals("盈亏:")){
			double value = Double.parseDouble(values.get(position));
			if(value<0){
				content.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("green2")));
			}else if(value>0){
				content.setTextColor(Color.RED);
			}
		}
		content.setText(values.get(position));

		return convertView;
	}

}
