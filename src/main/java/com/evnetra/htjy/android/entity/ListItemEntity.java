package com.evnetra.htjy.android.entity;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A row that builds or reuses its own view.
 */
public interface ListItemEntity {
	public View getView(View convertView, LayoutInflater inflater);
}
