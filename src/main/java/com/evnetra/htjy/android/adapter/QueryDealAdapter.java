/*
 * Fills string rows into a seven-field item layout and colors the last field by the sign of its
 * number. Text views are cached in a QueryDealHolder kept as the view tag. setRows replaces the
 * data and refreshes the list. Rows are read at columns 0 to 5 and 9, so each row needs at least
 * ten entries.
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

public class QueryDealAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ArrayList<ArrayList<String>> rows;
	private Context context;

	public QueryDealAdapter(Context context,
			ArrayList<ArrayList<String>> rows) {
		if (rows != null) {
			this.rows = rows;
		} else {
			this.rows = new ArrayList<ArrayList<String>>();
		}
		this.context = context;
		inflater = LayoutInflater.from(context);

	}
	/**
	 * A null argument empties the list, so getCount then returns 0.
	 */
	public void setRows(ArrayList<ArrayList<String>> rows) {
		if (rows != null) {
			this.rows = rows;
		} else {
			this.rows = new ArrayList<ArrayList<String>>();
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QueryDealHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(ResourceLookup
					.getLayoutId("querydealde_item"), null);
			holder = new QueryDealHolder(this);
			holder.codeView = (TextView) convertView
					.findViewById(ResourceLookup.getViewId("tv_1"));
			holder.nameView = (TextView) convertView
					.findViewById(ResourceLookup.getViewId("tv_2"));
			holder.priceView = (TextView) convertView
					.findViewById(ResourceLookup.getViewId("tv_3"));
			holder.extraView = (TextView) convertView
					.findViewById(ResourceLookup.getViewId("tv_4"));
			holder.volumeView= (TextView) convertView
					.findViewById(ResourceLookup.getViewId("tv_5"));
			holder.amountView = (TextView) convertView
					.findViewById(ResourceLookup.getViewId("tv_6"));
			holder.changeView = (TextView) convertView
					.findViewById(ResourceLookup.getViewId("tv_7"));
			convertView.setTag(holder);
		} else {
			holder = (QueryDealHolder) convertView.getTag();
		}
		ArrayList<String> row = rows.get(position);
		// Views do not follow column order: tv_3 shows column 3, but tv_4 shows column 9 and tv_5
		// shows column 2.
		holder.codeView.setText(row.get(0));
		holder.nameView.setText(row.get(1));
		holder.priceView.setText(row.get(3));
		holder.extraView.setText(row.get(9));
		holder.volumeView.setText(row.get(2));
		holder.amountView.setText(row.get(4));
		holder.changeView.setText(row.get(5));
		// The color is reset to white first because a recycled view may still carry the red or
		// green set for an earlier row.
		holder.changeView.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("white")));
		// Column 5 is parsed as a number; an empty or non-numeric value counts as zero.
		Double change;
		try {
			change = Double.valueOf(holder.changeView.getText().toString());
		} catch (NumberFormatException e) {
			change = 0d;
		}
		// Example: "-0.35" turns green2 and "1.2" turns opaque red (0xffff0000). "0" stays white,
		// and so does "NaN", because NaN fails both tests.
		if (change < 0) {
			holder.changeView.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("green2")));
		}
		if (change > 0) {
			holder.changeView.setTextColor(0xffff0000);
		}

		return convertView;
	}
}
