/*
 * Title row in the price list showing a title and an environment text.
 */
package com.evnetra.htjy.android.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;

public class PriceTitleItem implements PriceListItem {
	String title;
	String env;

	public PriceTitleItem(String title, String content) {
		super();
		this.title = title;
		this.env = content;
	}

	public int getLayoutId() {
		return ResourceLookup.getLayoutId("priceactivity_listview_title_item");
	}

	@Override
	public View getView(BaseAdapter adapter, View convertView, LayoutInflater inflater, boolean isReverse) {
		// Inflates a new row on every call and binds the two texts. The recycled view is not used,
		// and no tag is set on the new row.
		PriceTitleHolder holder = new PriceTitleHolder(this);
		View v = inflater.inflate(getLayoutId(), null);
		holder.titleView = (TextView) v.findViewById(ResourceLookup.getViewId("tv_title"));
		holder.envView = (TextView) v.findViewById(ResourceLookup.getViewId("tv_env"));

		holder.titleView.setText(title);
		holder.envView.setText(env);

		return v;
	}

}
