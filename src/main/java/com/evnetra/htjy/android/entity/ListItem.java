package com.evnetra.htjy.android.entity;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A row that builds or reuses its own view.
 */
public interface ListItem {
	public View getView(int position, View convertView, LayoutInflater inflater);
}
