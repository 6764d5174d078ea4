/*
 * Feeds a list from two parallel lists: each key labels the value beside it in a two-column row,
 * but a key equal to "change" turns its row into a header that shows only its value. Returning two
 * view types keeps header and normal layouts in separate recycle pools, so a recycled view always
 * carries the RowHolder fields set up for its own layout. Header rows report themselves disabled,
 * so the list does not treat them as clickable items.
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

public class BankFundInfoAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<String> keys;
	private ArrayList<String> values;

	private LayoutInflater inflater;

	@Override
	public boolean isEnabled(int position) {
		return !"change".equals(keys.get(position));
	}

	// Rows whose key is "change" are section headers (type 0)
	@Override
	public int getItemViewType(int position) {
		// The size check lets callers probe one past the end. getItemViewType(keys.size()) returns
		// 1 instead of throwing, which getView relies on when it looks at the next row.
		return position < keys.size() && "change".equals(keys.get(position)) ? 0
				: 1;
	}

	@Override
	public int getViewTypeCount(){
		return 2;
	}
	
	public BankFundInfoAdapter(Context context, ArrayList<String> keys,
			ArrayList<String> values) {
		super();
		this.context = context;
		// A null list is swapped for an empty one, so getCount and the lookups below never
		// dereference null.
		if (keys != null) {
			this.keys = keys;
		} else {
			this.keys = new ArrayList<String>();
		}
		if (values != null) {
			this.values = values;
		} else {
			this.values = new ArrayList<String>();
		}
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count comes from values, so keys must hold at least as many entries for
		// isEnabled and getView to find a key at every position.
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RowHolder holder = null;

		if (convertView == null) {
			holder = new RowHolder(this);

			if (getItemViewType(position) == 0) {
				convertView = inflater.inflate(
						ResourceLookup.getLayoutId("bankfundinfo_head"), null);
				holder.attributeView = (TextView) convertView
						.findViewById(ResourceLookup.getViewId("tv_head"));
			}else{
				convertView = inflater.inflate(
						ResourceLookup.getLayoutId("stuff_info_list_item"), null);
				holder.attributeView = (TextView) convertView
						.findViewById(ResourceLookup.getViewId("tvAttribute"));
				holder.contentView = (TextView) convertView
						.findViewById(ResourceLookup.getViewId("tvContent"));
				holder.rowView = convertView.findViewById(ResourceLookup
                        .getViewId("item_devider"));
			}

			convertView.setTag(holder);

		} else {
			holder = (RowHolder) convertView.getTag();
		}

		// A header view only has attributeView set, so the header text goes there and contentView,
		// which is null for that layout, is never touched.
		if (getItemViewType(position) == 0) {
			holder.attributeView.setText(values.get(position));
		} else {
			holder.attributeView.setText(keys.get(position));
			holder.contentView.setText(values.get(position));
			
			// Hide the divider before a following header row
			if(getItemViewType(position + 1) == 0){
                holder.rowView.setVisibility(View.GONE);
            }else{
                // For the last row, position + 1 is past the end, getItemViewType returns 1, and
                // the divider stays visible.
                holder.rowView.setVisibility(View.VISIBLE);
            }
		}

		return convertView;
	}
}
