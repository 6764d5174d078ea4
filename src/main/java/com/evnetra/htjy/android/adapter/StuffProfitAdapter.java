/*
 * Fills two-column rows from parallel label and value arrays. Only the row at position 10 whose
 * label is exactly 持仓盈亏: gets its value colored by sign. setData swaps both arrays and refreshes
 * the list.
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

public class StuffProfitAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	public StuffProfitAdapter(Context context, String[] labels, String[] values) {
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
		// The count comes from labels, so values must be at least as long.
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
		// White is set first because a recycled view keeps its old color, and every other row
		// stays white.
		content.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("white")));

		attribute.setText(labels[position]);

		// Both conditions must hold: the label has to sit at position 10 and match exactly. The
		// same label at any other position stays white.
		if (position == 10) {
			if (labels[position].equals("持仓盈亏:")) {
				try {
					double value = Double.parseDouble(values[position]);
					if (value < 0) {
						content.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("green2")));
					} else if (value > 0) {
						content.setTextColor(Color.RED);
					}
				} catch (NumberFormatException e) {
					// A value that does not parse is shown as-is, in white.
					content.setTextColor(Color.WHITE);
					e.printStackTrace();
				}

			} 
		}
		content.setText(values[position]);

		return convertView;
	}

}
