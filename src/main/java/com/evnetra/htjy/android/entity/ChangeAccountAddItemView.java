/*
 * A header item for the account-switch popup. It shows the app's price text for an account's
 * platform and envir numbers, plus an add link that opens Login through AddAccountClickListener.
 */
package com.evnetra.htjy.android.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;

public class ChangeAccountAddItemView implements ListItem {

    private MyApplication app;

	public ChangeAccountAddItemView(TradeAccount account, Context c)
	{
        this.app = (MyApplication)c.getApplicationContext();
        this.context = c;
        this.data = account;
	}
	
	public int getLayoutId()
	{
		return ResourceLookup.getLayoutId("changeaccountpop_itemtitle");
	}
	
	@Override
	public View getView(int position, View convertView, LayoutInflater layoutInflater) {
		
		// A fresh view is inflated on every call and convertView is ignored, so nothing from a
		// recycled row carries over.
		View view = layoutInflater.inflate(this.getLayoutId(), null);
		TextView envirView = (TextView)view.findViewById(ResourceLookup.getViewId("tv_envir"));
		TextView addView = (TextView)view.findViewById(ResourceLookup.getViewId("tv_add"));
        envirView.setText(app.getPriceText(data.getPlatformNumber(), data.getEnvirNumber()));
		addView.setOnClickListener(new AddAccountClickListener(this));
		return view;
	}
	
	Context context;
	
	private TradeAccount data;
}
