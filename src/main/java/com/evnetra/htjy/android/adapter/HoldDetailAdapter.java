/*
 * Lays a flat list of strings out as rows of 14 fields and fills 14 TextViews per row from
 * consecutive slices of that list. The fourth field of each slice is parsed as a number to pick
 * its text color and is shown through CommonUtils.formatMoney. A HoldDetailViewHolder kept in each
 * view's tag lets a recycled view skip the view lookups, and setValues replaces the data and
 * refreshes the list.
 */
package com.evnetra.htjy.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;

public class HoldDetailAdapter extends BaseAdapter {

	private Context context;
	
	private ArrayList<String> values;

	private LayoutInflater inflater;

	public HoldDetailAdapter(Context context, ArrayList<String> values) {
		super();
		this.context = context;
		// A null list becomes an empty one, giving zero rows.
		if (values != null) {
			this.values = values;
		} else {
			this.values = new ArrayList<String>();
		}
		this.inflater = LayoutInflater.from(context);
	}

	public void setValues(ArrayList<String> values) {
		if (values != null) {
			this.values = values;
		} else {
			this.values = new ArrayList<String>();
		}
		notifyDataSetChanged();
	}

	// Each row takes 14 consecutive values
	@Override
	public int getCount() {
		// Integer division drops any partial row: 30 values give 2 rows, and the last 2 values are
		// never shown.
		return values.size() / 14;
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldDetailViewHolder holder;
		if (convertView == null) {
			holder = new HoldDetailViewHolder(this);
			convertView = inflater.inflate(
					ResourceLookup.getLayoutId("queryholddetail_item"), null);
			holder.column1 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_1"));
			holder.column2 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_2"));
			holder.column3 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_3"));
			holder.column4 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_4"));
			holder.column5 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_5"));
			holder.column6 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_6"));
			holder.column7 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_7"));
			holder.column8 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_8"));
			holder.column9 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_9"));
			holder.column10 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_10"));
			holder.column11 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_11"));
			holder.column12 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_12"));
			holder.column13 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_13"));
			holder.column14 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_14"));
			convertView.setTag(holder);
		} else {
			holder = (HoldDetailViewHolder) convertView.getTag();
		}
		// Row n starts at index n * 14; for position 2 the fields are indexes 28 to 41.
		holder.column1.setText(values.get(position * 14 + 0));
		holder.column2.setText(values.get(position * 14 + 1));
		holder.column3.setText(values.get(position * 14 + 2));
		// The color is reset to white first because a recycled view keeps the color of its
		// previous row. A value of exactly 0 matches neither branch below and stays white.
		holder.column4.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("white")));
		try {
			// A negative value such as "-12.5" turns the text yingkui_green, and a positive one
			// such as "3" turns it yingkui_red.
			double value = Double.parseDouble(values.get(position * 14 + 3));
			if (value < 0) {
				holder.column4.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("yingkui_green")));
			} else if (value > 0) {
				holder.column4.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("yingkui_red")));
			}
			// This is reached only after a successful parse, so formatMoney always gets a string
			// that Double.parseDouble accepts.
			holder.column4.setText(CommonUtils.formatMoney(values
					.get(position * 14 + 3)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// When the field does not parse as a number, the column shows "--" in the white set
			// above.
			holder.column4.setText("--");
		}
		holder.column5.setText(values.get(position * 14 + 4));
		holder.column6.setText(values.get(position * 14 + 5));
		holder.column7.setText(values.get(position * 14 + 6));
		holder.column8.setText(values.get(position * 14 + 7));
		holder.column9.setText(values.get(position * 14 + 8));
		holder.column10.setText(values.get(position * 14 + 9));
		holder.column11.setText(values.get(position * 14 + 10));
		holder.column12.setText(values.get(position * 14 + 11));
		holder.column13.setText(values.get(position * 14 + 12));
		holder.column14.setText(values.get(position * 14 + 13));
		return convertView;
	}

}
