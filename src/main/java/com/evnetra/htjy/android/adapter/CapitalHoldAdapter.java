/*
 * Binds rows of string columns to a seven-field item layout. Each inflated row is reused through a
 * CapitalHoldHolder stored as the view's tag. setRows swaps the backing list and triggers a
 * redraw. getView picks a scattered set of columns from each row.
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

public class CapitalHoldAdapter extends BaseAdapter {

	private ArrayList<ArrayList<String>> rows;
	
	private LayoutInflater inflater;
	
	/**
	 * A null list is replaced by an empty one, which keeps getCount safe to call.
	 */
	public CapitalHoldAdapter(Context context, ArrayList<ArrayList<String>> rows) {
		if (rows != null) {
			this.rows = rows;
		} else {
			this.rows = new ArrayList<ArrayList<String>>();
		}
		
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * A null argument keeps the rows already held; the list is still notified.
	 */
	public void setRows(ArrayList<ArrayList<String>> rows) {
		if (rows != null) {
			this.rows = rows;
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return rows.size();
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
		
		CapitalHoldHolder holder;
		
		if (convertView == null) {
		
			holder = new CapitalHoldHolder(this);
			convertView = this.inflater.inflate(ResourceLookup.getLayoutId("capitalhold_item"), null);
			
			// The ids tv_2 to tv_12 are looked up in steps of two, then tv_15.
			holder.firstText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_2"));
			holder.secondText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_4"));
			holder.thirdText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_6"));
			holder.fourthText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_8"));
			holder.fifthText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_10"));
			holder.sixthText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_12"));
			holder.seventhText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_15"));

			convertView.setTag(holder);
		} else {
			
			holder = (CapitalHoldHolder) convertView.getTag();
			
		}

		// Columns 0, 8, 1, 3, 2, 6 and 11 are read, so each row needs at least twelve entries;
		// column 11 is the highest index read.
		ArrayList<String> list = rows.get(position);
		
		holder.firstText.setText(list.get(0));
		holder.secondText.setText(list.get(8));
		holder.thirdText.setText(list.get(1));
		// The second and third fields are selected so they can scroll if the layout gives them
		// marquee ellipsizing.
		holder.thirdText.setSelected(true);
		holder.secondText.setSelected(true);
		holder.fourthText.setText(list.get(3));
		holder.fifthText.setText(list.get(2));
		holder.sixthText.setText(list.get(6));
		holder.seventhText.setText(list.get(11));
		
		return convertView;
	}

}
