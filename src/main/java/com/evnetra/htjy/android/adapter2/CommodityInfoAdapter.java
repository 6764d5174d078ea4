/*
 * List adapter that shows the name of each CommodityInfoEntity in a
 * "priceactivity_popupwindow_item" row. Rows are recycled through a CommodityViewHolder kept as
 * the view's tag.
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;

import java.util.List;

public class CommodityInfoAdapter extends BaseAdapter {

	Context context;
	List<CommodityInfoEntity> items;

	public CommodityInfoAdapter(Context context, List<CommodityInfoEntity> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// Reads the list passed to the constructor; later changes to that list appear only after
		// notifyDataSetChanged.
		return items.size();
	}

	public CommodityInfoEntity getCommodity(int i) {
		return items.get(i);
	}

	@Override
	public Object getItem(int arg0) {
		return getCommodity(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommodityViewHolder holder = null;
		// A new row is inflated and its tv_name view is looked up once into a holder stored in the
		// tag. A recycled row reuses its holder and skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					ResourceLookup.getLayoutId("priceactivity_popupwindow_item"), null);
			holder = new CommodityViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(ResourceLookup
					.getViewId("tv_name"));
			convertView.setTag(holder);
		} else {
			holder = (CommodityViewHolder) convertView.getTag();
		}
		final CommodityInfoEntity commodity = getCommodity(position);
		holder.nameView.setText(commodity.getName());
		return convertView;
	}

}
