/*
 * A section title in the login list that shows the app's price text for an account's platform and
 * envir numbers.
 */
package com.evnetra.htjy.android.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;

public class EnvirItemView implements ListItem {

    private MyApplication app;

    public EnvirItemView(TradeAccount account, Context c)
	{
		
        this.context = c;
        this.data = account;
        this.app = (MyApplication)c.getApplicationContext();
	}
	
	public int getLayoutId()
	{
		return ResourceLookup.getLayoutId("loginlist_envirtitle");
	}
	
	@Override
	public View getView(int position, View convertView, LayoutInflater layoutInflater) {
		
        // A new view is inflated on each call and convertView is ignored, so the title is always
        // rebuilt from data.
        View view = layoutInflater.inflate(this.getLayoutId(), null);
        TextView envirView = (TextView)view.findViewById(ResourceLookup.getViewId("tv_loginlist_envirttitle"));
        envirView.setText(app.getPriceText(data.getPlatformNumber(), data.getEnvirNumber()));
        return view;
	}
	
	Context context;
	TradeAccount data;
}
