/*
 * Lays a flat list of strings out as rows of 12 fields and fills 12 TextViews per row from
 * consecutive slices of that list. The fourth field is parsed to pick a color by its sign but is
 * shown as the raw string. A HoldTotalViewHolder in each view's tag lets a recycled view skip the
 * view lookups.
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

public class HoldTotalAdapter extends BaseAdapter {

	private ArrayList<String> values;

	private Context context;

	private LayoutInflater inflater;

	public HoldTotalAdapter(Context context, ArrayList<String> values) {
		super();
		if (values != null) {
			this.values = values;
		} else {
			// A null list becomes an empty one, giving zero rows.
			this.values = new ArrayList<String>();
		}

		this.context = context;

		this.inflater = LayoutInflater.from(context);
	}

	// Each row takes 12 consecutive values
	@Override
	public int getCount() {
		// Integer division drops any partial row: 25 values give 2 rows, and the last value is not
		// shown.
		return values.size() / 12;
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
		HoldTotalViewHolder holder;
		if (convertView == null) {
			holder = new HoldTotalViewHolder(this);
			convertView = inflater.inflate(
					ResourceLookup.getLayoutId("queryholdtotal_item"), null);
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
			convertView.setTag(holder);
		} else {
			holder = (HoldTotalViewHolder) convertView.getTag();
		}
		// The color is reset to white before filling, because a recycled view keeps the color of
		// its previous row.
		holder.column4.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("white")));
		// Row n starts at index n * 12, so position 1 reads indexes 12 to 23. Index 3 is left out
		// here and is set after the parse below.
		holder.column1.setText(values.get(position * 12 + 0));
		holder.column2.setText(values.get(position * 12 + 1));
		holder.column3.setText(values.get(position * 12 + 2));
		holder.column5.setText(values.get(position * 12 + 4));
		holder.column6.setText(values.get(position * 12 + 5));
		holder.column7.setText(values.get(position * 12 + 6));
		holder.column8.setText(values.get(position * 12 + 7));
		holder.column9.setText(values.get(position * 12 + 8));
		holder.column10.setText(values.get(position * 12 + 9));
		holder.column11.setText(values.get(position * 12 + 10));
		holder.column12.setText(values.get(position * 12 + 11));
		try {
			// The sign picks the color: negative is yingkui_green, positive is yingkui_red and
			// zero is white, and each branch shows the raw string unchanged.
			double value = Double.parseDouble(values.get(position * 12 + 3));
			if (value < 0) {
				holder.column4.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("yingkui_green")));
				holder.column4.setText(values.get(position * 12 + 3));
			} else if (value > 0) {
				holder.column4.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("yingkui_red")));
				holder.column4.setText(values.get(position * 12 + 3));
			} else if (value == 0) {
				holder.column4.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("white")));
				holder.column4.setText(values.get(position * 12 + 3));
			}

		} catch (NumberFormatException e) {
			// When the field does not parse, the column shows "--" in white.
			e.printStackTrace();
			holder.column4.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("white")));
			holder.column4.setText("--");

		}
		return convertView;
	}

}
