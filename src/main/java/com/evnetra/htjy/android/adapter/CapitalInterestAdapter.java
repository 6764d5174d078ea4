/*
 * Binds DayInterest objects, rather than string rows, to a seven-field item layout. Each field is
 * filled from a matching getter. The clear date alone is passed through CommonUtils.formatDate. A
 * CapitalInterestHolder is attached as the tag of each inflated view, and recycled views reuse it.
 * setEntities swaps the backing list and asks the list to redraw.
 */
package com.evnetra.htjy.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.DayInterest;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;

public class CapitalInterestAdapter extends BaseAdapter {
	/**
	 * Never null after construction, because a null argument becomes an empty list.
	 */
	private ArrayList<DayInterest> entities;
	
	private LayoutInflater inflater;

	public CapitalInterestAdapter(Context context, ArrayList<DayInterest> entities) {
		if (entities != null) {
			this.entities = entities;
		} else {
			this.entities = new ArrayList<DayInterest>();
		}
		
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * A null argument keeps the current entities but still notifies observers.
	 */
	public void setEntities(ArrayList<DayInterest> entities) {
		if (entities != null) {
			this.entities = entities;
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the DayInterest at the given position, so callers cast to that type.
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CapitalInterestHolder holder;
		
		if (convertView == null) {
			holder = new CapitalInterestHolder(this);
			convertView = inflater.inflate(ResourceLookup.getLayoutId("capitalfinterestform_item"), null);
			
			// The view ids are the entity's field names in capitals, looked up by name through
			// ResourceLookup.
			holder.interestText = (TextView) convertView.findViewById(ResourceLookup.getViewId("INTEREST"));
			holder.rateSchemeText = (TextView) convertView.findViewById(ResourceLookup.getViewId("RATESCHEMENAME"));
			holder.principalText = (TextView) convertView.findViewById(ResourceLookup.getViewId("PRINCIPAL"));
			holder.occupyMarginText = (TextView) convertView.findViewById(ResourceLookup.getViewId("OCCUPY_MARGIN"));
			holder.bankCapitalText = (TextView) convertView.findViewById(ResourceLookup.getViewId("BANK_CAPITAL"));
			holder.bankNameText = (TextView) convertView.findViewById(ResourceLookup.getViewId("BANK_NAME"));
			holder.clearDateText = (TextView) convertView.findViewById(ResourceLookup.getViewId("CLEAR_DATE"));
			
			convertView.setTag(holder);
		} else {
			holder = (CapitalInterestHolder) convertView.getTag();
		}
		
		// The entity at this position supplies all seven values, so a list entry that is null
		// would throw on the first getter.
		DayInterest entity = entities.get(position);
		
		holder.interestText.setText(entity.getInterest());
		holder.rateSchemeText.setText(entity.getRateSchemeName());
		holder.principalText.setText(entity.getPrincipal());
		holder.occupyMarginText.setText(entity.getOccupyMargin());
		holder.bankCapitalText.setText(entity.getBankCapital());
		holder.bankNameText.setText(entity.getBankName());
		// Only the clear date is reformatted, and the other getter results go straight to setText.
		holder.clearDateText.setText(CommonUtils.formatDate(entity.getClearDate()));
		
		return convertView;
	}

}
