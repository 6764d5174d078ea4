/*
 * Serves a list of ListItem entities, and each entity builds its own row view.
 */
package com.evnetra.htjy.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnetra.htjy.android.entity.ListItem;

import java.util.ArrayList;

/**
 * Hands row building to each ListItem. Unlike the other adapters, entities gets no empty
 * fallback, so a null list throws on getCount.
 */
public class EntityListAdapter extends BaseAdapter {

	Context context;
	
	ArrayList<ListItem> entities;
	
	public EntityListAdapter(Context context, ArrayList<ListItem> entities) {
		
		this.context = context;
		this.entities = entities;
		
	}
	
	@Override
	public int getCount() {
		return this.entities.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getEntity(position);
	}

	/**
	 * Returns the entity at the given position; getItem and getView both go through this method.
	 */
	public ListItem getEntity(int position) {
		return this.entities.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Gets a fresh LayoutInflater from the stored context on every call and passes it, with
		// the recycled view, to the entity's own getView. This adapter does no recycling of its
		// own.
		ListItem entity = this.getEntity(position);
		LayoutInflater inflater = LayoutInflater.from(this.context);
		return entity.getView(position, convertView, inflater);
	}

}
