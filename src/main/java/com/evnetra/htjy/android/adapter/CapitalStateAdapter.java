/*
 * Binds a list of string rows to a list view and shows three columns of each row in a recycled
 * item layout. The layout's text views are cached in a CapitalStateHolder kept as the view's tag.
 * setRows swaps in new rows and triggers a redraw.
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

public class CapitalStateAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Each inner list is one row. getView reads columns 0, 1 and 8, so every row needs at least
	 * nine entries.
	 */
	private ArrayList<ArrayList<String>> rows;

	/**
	 * A null argument keeps the current rows, but observers are still notified.
	 */
	public void setRows(ArrayList<ArrayList<String>> rows) {
		if (rows != null) {
			this.rows = rows;
		}
		notifyDataSetChanged();
	}

	public CapitalStateAdapter(Context context,
			ArrayList<ArrayList<String>> rows) {
		if (rows != null) {
			this.rows = rows;
		} else {
			this.rows = new ArrayList<ArrayList<String>>();
		}
		inflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return this.rows.size();
	}

	public Object getItem(int position) {
		return this.rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CapitalStateHolder holder;

		if (convertView == null) {
			holder = new CapitalStateHolder(this);

			convertView = inflater.inflate(
					ResourceLookup
							.getLayoutId("capitalstateform_item"),
					null);
			// The three text views are looked up once per inflated view; a recycled view gets them
			// back from its tag.
			holder.firstText = (TextView) convertView
					.findViewById(ResourceLookup.getViewId("tv_2"));
			holder.secondText = (TextView) convertView
					.findViewById(ResourceLookup.getViewId("tv_6"));
			holder.thirdText = (TextView) convertView
					.findViewById(ResourceLookup.getViewId("tv_4"));

			convertView.setTag(holder);
		} else {
			holder = (CapitalStateHolder) convertView.getTag();
		}

		ArrayList<String> row = rows.get(position);
		holder.firstText.setText(row.get(0));
		holder.thirdText.setText(row.get(8));
		holder.secondText.setText(row.get(1));
		return convertView;
	}
}
