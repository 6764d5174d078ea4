/*
 * Shows a list in which each row is an ArrayList of strings, seven of whose entries fill the seven
 * TextViews of one inflated layout. A TrustDetailViewHolder stored as the view's tag lets a
 * recycled view skip findViewById. setRows swaps the whole data set and tells the list to redraw.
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

public class TrustDetailAdapter extends BaseAdapter {

	private ArrayList<ArrayList<String>> rows;

	private LayoutInflater inflater;

	public void setRows(ArrayList<ArrayList<String>> rows) {
		// A null list is replaced by an empty one, which yields an empty list rather than a null
		// dereference in getCount.
		if (rows != null) {
			this.rows = rows;
		} else {
			this.rows = new ArrayList<ArrayList<String>>();
		}
		this.notifyDataSetChanged();
	}

	public TrustDetailAdapter(Context context, ArrayList<ArrayList<String>> rows) {
		super();
		if (rows != null) {
			this.rows = rows;
		} else {
			this.rows = new ArrayList<ArrayList<String>>();
		}
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the stored row list itself, not a copy.
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrustDetailViewHolder holder;
		// Only a freshly inflated view gets a new holder; a recycled view already carries its
		// holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(ResourceLookup.getLayoutId("querytrustde_item"),
					null);
			holder = new TrustDetailViewHolder(this);
			holder.column1 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_1"));
			holder.column2 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_2"));
			holder.column3 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_3"));
			holder.column4 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_4"));
			holder.column5 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_5"));
			holder.column6 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_6"));
			holder.column7 = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_7"));
			convertView.setTag(holder);
		} else {
			holder = (TrustDetailViewHolder) convertView.getTag();
		}
		// Entries are read in the order 0, 1, 3, 11, 2, 10, 9, so each row must hold at least
		// twelve strings; entries 4 to 8 are not shown.
		ArrayList<String> row = rows.get(position);
		holder.column1.setText(row.get(0));
		holder.column2.setText(row.get(1));
		holder.column3.setText(row.get(3));
		holder.column4.setText(row.get(11));
		holder.column5.setText(row.get(2));
		holder.column6.setText(row.get(10));
		holder.column7.setText(row.get(9));
		return convertView;
	}

}
