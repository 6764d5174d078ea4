/*
 * Shows attribute and content string pairs, one pair per row, in a no-divider item layout. Row 0
 * is highlighted with a drawable background and a fixed height, and is tagged "first". When a
 * recycled view that carries that tag is reused at a later position, getView clears its
 * background. Row 13 gets extra horizontal padding, and every other row has its padding reset to
 * zero.
 */
package com.evnetra.htjy.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.util.DensityUtil;

public class InfoListAdapter extends BaseAdapter {

	/**
	 * getCount follows attributes only, so contents must be at least as long or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String[] attributes;
	String[] contents;
	
	LayoutInflater inflater;
	int backgroundRes; // The background to use for the first item.
	int itemHeight; // The height to be set for the first item.
	Context context;
	
	public InfoListAdapter(Context context, String[] attributes, 
			String[] contents) {
		
		if (attributes != null)
			this.attributes = attributes;
		else
			this.attributes = new String[0];
		
		if (contents != null)
			this.contents = contents;
		else
			this.contents = new String[0];
		
		this.inflater = LayoutInflater.from(context);
		this.backgroundRes = ResourceLookup.getDrawableId("left_blue_bg");
		
		// 56dp is converted to pixels once, at construction, using the context's screen density.
		this.itemHeight = DensityUtil.dipToPx(context, 56.0F);
		
		this.context = context;
		
	}
	
	@Override
	public int getCount() {
		return this.attributes.length;
	}

	@Override
	public Object getItem(int position) {
		// Inflates and returns a new row view instead of the strings at that position.
		return this.getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Records whether convertView was recycled, because only a recycled view can carry a stale
		// highlight from row 0.
		boolean hasView = true;
		
		if (convertView == null) {
			convertView = this.inflater.inflate(ResourceLookup
					.getLayoutId("stuff_info_list_item_nodivider"), null);
			hasView = false;
		}
		
		TextView attributeView = (TextView) convertView
				.findViewById(ResourceLookup.getViewId("tvAttribute"));
		TextView contentView = (TextView) convertView
				.findViewById(ResourceLookup.getViewId("tvContent"));
		
		// Row 0 spans the full screen width at the fixed height and is tagged so that a later
		// reuse can detect it.
		if (position == 0) {
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					DensityUtil.getScreenWidth(context), this.itemHeight));
			convertView.setBackgroundResource(this.backgroundRes);
			convertView.setTag("first");
		} else if (hasView && convertView.getTag() != null) {
			// A recycled row that was once the first one loses its highlight.
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// The 40 here is raw pixels, not dp. The else branch zeroes the padding, because a
		// recycled view may still carry the inset from row 13.
		if (position == 13) {
			attributeView.setPadding(40, 0, 0, 0);
			contentView.setPadding(0, 0, 40, 0);
		} else {
			attributeView.setPadding(0, 0, 0, 0);
			contentView.setPadding(0, 0, 0, 0);
		}
		
		attributeView.setText(this.attributes[position]);
		contentView.setText(this.contents[position]);
		
		return convertView;
		
	}

}
