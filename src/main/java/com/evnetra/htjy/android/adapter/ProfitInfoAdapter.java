/*
 * Lists label and value pairs taken from two parallel arrays in a two-column row layout. The value
 * of any row whose label contains 盈亏 is colored by its numeric sign. Views are reused without a
 * holder, so both TextViews are looked up on every getView call, and setData swaps both arrays and
 * refreshes the list.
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

public class ProfitInfoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	public ProfitInfoAdapter(Context context, String[] labels, String[] values) {
		super();
		this.context = context;
		this.labels = labels;
		this.values = values;
		this.inflater = LayoutInflater.from(context);
	}

	String[] labels;

	String[] values;

	public void setData(String[] labels, String[] values) {
		this.labels = labels;
		this.values = values;

		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// The row count comes from labels, so values must be at least as long.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns a freshly inflated row view with no parent, not the underlying data.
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
		
		// White is set first because a recycled view keeps its old color, and a value of exactly 0
		// is left white.
		content.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("white")));

		attribute.setText(labels[position]);

		// The check uses contains, so any label with this text anywhere in it gets sign coloring:
		// a negative value is green2 and a positive one is red.
		if (labels[position].contains("盈亏")) {
			try {
				double value = Double.parseDouble(values[position]);
				if (value < 0) {
					content.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("green2")));
				} else if (value > 0) {
					content.setTextColor(Color.RED);
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
				// A value that does not parse is shown as-is, in white.
				content.setTextColor(Color.WHITE);
			}

		}
		content.setText(values[position]);

		return convertView;
	}

}
