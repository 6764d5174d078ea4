/*
 * Feeds a list view from rows of strings, where each row is an ordered list of columns, and draws
 * each row into a four-field item layout. The adapter keeps the caller's list by reference.
 * setRows swaps it and calls notifyDataSetChanged so the view redraws. getView builds a
 * BankQueryHolder once per inflated row view and stores it as the view's tag, so recycled views
 * skip the findViewById lookups.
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

public class BankQueryAdapter extends BaseAdapter {

	/**
	 * Never null, because both the constructor and setRows put an empty list in place of a null
	 * argument.
	 */
	private ArrayList<ArrayList<String>> rows;
	
	private LayoutInflater inflater;
	
	public BankQueryAdapter(Context context, ArrayList<ArrayList<String>> rows) {
		
		if (rows != null)
			this.rows = rows;
		else
			this.rows = new ArrayList<ArrayList<String>>();
		
		this.inflater = LayoutInflater.from(context);
		
	}
	
	public void setRows(ArrayList<ArrayList<String>> rows) {
		if (rows != null)
			this.rows = rows;
		else
			this.rows = new ArrayList<ArrayList<String>>();
		this.notifyDataSetChanged(); 
	}
	
	@Override
	public int getCount() {
		return this.rows.size();
	}

	@Override
	public Object getItem(int position) {
		return this.rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		BankQueryHolder holder;
		
		// A null convertView means the list has no view to recycle, so a new row is inflated and
		// its holder is attached as the tag that the else branch reads back.
		if (convertView == null) {
			
			convertView = this.inflater.inflate(ResourceLookup.getLayoutId("bankqueryde_item"), null);
			holder = new BankQueryHolder(this);
			holder.firstText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_1"));
			holder.secondText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_2"));
			holder.thirdText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_3"));
			holder.fourthText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_5"));
			convertView.setTag(holder);
			
		} else {
			
			holder = (BankQueryHolder) convertView.getTag();
			
		}
		
		// Columns 0, 2, 4, 5 and 3 are read, so every row needs at least six entries or get throws
		// IndexOutOfBoundsException.
		ArrayList<String> list = this.rows.get(position);
		
		holder.firstText.setText(list.get(0));
		holder.secondText.setText(list.get(2));
		holder.thirdText.setText(list.get(4));
		// The last field joins column 5 and column 3 with a space; for example, column 5 "A" and
		// column 3 "B" display as "A B".
		holder.fourthText.setText((list.get(5) + " " + list.get(3)));
		
		return convertView;
		
	}

}
