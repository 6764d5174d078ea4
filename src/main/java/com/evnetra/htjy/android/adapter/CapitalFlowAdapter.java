/*
 * Binds rows of string columns to an eight-field layout arranged as four caption and value pairs.
 * Each inflated row is reused through a CapitalFlowHolder kept in the view's tag. setRows replaces
 * the list the adapter reads from and triggers a redraw. getView rewrites every field on each
 * bind.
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

public class CapitalFlowAdapter extends BaseAdapter {

	private ArrayList<ArrayList<String>> rows;
	
	private LayoutInflater inflater;
	
	public CapitalFlowAdapter(Context context, ArrayList<ArrayList<String>> rows) {

		// Falls back to an empty list, so a null argument shows an empty list instead of failing
		// in getCount.
		if (rows != null)
			this.rows = rows;
		else
			this.rows = new ArrayList<ArrayList<String>>();
		
		this.inflater = LayoutInflater.from(context);
		
	}
	
	/**
	 * A null argument leaves the current rows unchanged, though observers are still notified.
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
		
		CapitalFlowHolder holder;
		
		if (convertView == null) {
		
			holder = new CapitalFlowHolder(this);
			convertView = this.inflater.inflate(ResourceLookup.getLayoutId("capitalflowform_item"), null);
			
			// The ids tv_1, tv_2 and tv_5 to tv_10 are looked up; tv_3 and tv_4 are skipped.
			holder.firstText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_1"));
			holder.secondText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_2"));
			holder.thirdText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_5"));
			holder.fourthText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_6"));
			holder.fifthText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_7"));
			holder.sixthText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_8"));
			holder.seventhText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_9"));
			holder.eighthText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_10"));
			
			convertView.setTag(holder);
		} else {
			
			holder = (CapitalFlowHolder) convertView.getTag();
			
		}
		
		// Only columns 0 to 3 are read, so each row needs at least four entries.
		ArrayList<String> list = rows.get(position);
		
		// The odd-numbered fields get fixed caption strings on every bind, recycled views
		// included, and the even-numbered fields get columns 0, 1, 2 and 3 in order.
		holder.firstText.setText("单号:");
		holder.secondText.setText(list.get(0));
		holder.thirdText.setText("类型:");
		holder.fourthText.setText(list.get(1));
		holder.fifthText.setText("变动金额:");
		holder.sixthText.setText(list.get(2));
		// Selecting the amount and type value fields lets them scroll when their layout uses
		// marquee ellipsizing.
		holder.sixthText.setSelected(true);
		holder.fourthText.setSelected(true);
		holder.seventhText.setText("变动后金额:");
		holder.eighthText.setText(list.get(3));
		
		return convertView;
		
	}

}
