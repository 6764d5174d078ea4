/*
 * Binds rows of string columns to a six-field item layout and reuses each inflated row through a
 * CapitalDealHolder stored as the view's tag. The adapter keeps whatever list it was given.
 * setRows replaces that list and triggers a redraw. getView maps columns to fields in a fixed,
 * non-sequential order.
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

public class CapitalDealAdapter extends BaseAdapter {

	private ArrayList<ArrayList<String>> rows;
	
	private LayoutInflater inflater;
	
	public CapitalDealAdapter(Context context, ArrayList<ArrayList<String>> rows) {

		if (rows != null)
			this.rows = rows;
		else
			this.rows = new ArrayList<ArrayList<String>>();
		
		this.inflater = LayoutInflater.from(context);
		
	}
	
	public void setRows(ArrayList<ArrayList<String>> rows) {
		// A null argument leaves the current rows in place, but the list is still told to redraw.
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
	
		CapitalDealHolder holder;
		
		if (convertView == null) {
			
			holder = new CapitalDealHolder(this);
			
			convertView = this.inflater.inflate(ResourceLookup.getLayoutId("capitaldeal_item"), null);
			
			// Only the even-numbered ids tv_2 to tv_12 are looked up, so other views in this
			// layout are not touched by binding.
			holder.firstText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_2"));
			holder.secondText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_4"));
			holder.thirdText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_6"));
			holder.fourthText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_8"));
			holder.fifthText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_10"));
			holder.sixthText = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_12"));
			
			convertView.setTag(holder);
			
		} else {
			
			holder = (CapitalDealHolder) convertView.getTag();
		}
		
		// Each row needs at least six columns. The fields show columns 0, 5, 1, 3, 2 and 4 in that
		// order, so the second field shows column 5, not column 1.
		ArrayList<String> list = rows.get(position);
		
		holder.firstText.setText(list.get(0));
		holder.secondText.setText(list.get(5));
		// Selecting the second and third fields is what lets a TextView that the layout sets to
		// marquee ellipsizing scroll its text. These calls run on every bind because recycled
		// views may come back in another state.
		holder.secondText.setSelected(true);
		holder.thirdText.setSelected(true);
		holder.thirdText.setText(list.get(1));
		holder.fourthText.setText(list.get(3));
		holder.fifthText.setText(list.get(2));
		holder.sixthText.setText(list.get(4));
		
		return convertView;
		
	}

}
