/*
 * A list item that shows, in two text views, the platform name and envir string given to its
 * constructor.
 */
package com.evnetra.htjy.android.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;

public class PlatformItemView implements ListItem {

	public PlatformItemView(String platform, String envir)
	{
		this.platform = platform;
		this.envir = envir;
	}
	
	public int getLayoutId()
	{
		return ResourceLookup.getLayoutId("tradeactivity_platform");
	}
	
	@Override
	public View getView(int position, View convertView, LayoutInflater layoutInflater) {
		
		// Inflates a new view on every call and ignores convertView, so each call costs one
		// inflate.
		View view = layoutInflater.inflate(this.getLayoutId(), null);
		TextView platformView = (TextView)view.findViewById(ResourceLookup.getViewId("tv_platform"));
		TextView envirView = (TextView)view.findViewById(ResourceLookup.getViewId("tv_envir"));
		platformView.setText(this.platform);
		envirView.setText(this.envir);
		
		return view;	
	}
	
	String platform;
	String envir;
}
