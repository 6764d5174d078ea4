/*
 * A list item for the account-switch popup that shows one account's user id with a login label.
 * getView marks the row as the logged-in one only when the app's current platform number, envir
 * number and trade user id all match this account.
 */
package com.evnetra.htjy.android.entity;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;

public class ChangeAccountItemView implements ListItem {

	public ChangeAccountItemView(TradeAccount data, Context context)
	{
		this.app = (MyApplication)context.getApplicationContext();
		this.data = data;
		this.context = context;
	}
	
	public TradeAccount getData()
	{
		return this.data;
	}
	
	public int getLayoutId()
	{
		return ResourceLookup.getLayoutId("changeaccountpop_item");
	}
	
	@Override
	public View getView(int position, View convertView, LayoutInflater layoutInflater) {
		
		// Inflated anew on each call; convertView is not reused.
		View view = layoutInflater.inflate(this.getLayoutId(), null);

		TextView nameView = (TextView)view.findViewById(ResourceLookup.getViewId("tv_name"));
		TextView loginView = (TextView)view.findViewById(ResourceLookup.getViewId("tv_login"));
		nameView.setTextColor(this.context.getResources().getColor(
				ResourceLookup.getColorId("white")));
		loginView.setTextColor(this.context.getResources().getColor(
				ResourceLookup.getColorId("white")));
		nameView.setText(data.getUserId());
		loginView.setText("登录");
		// Only when all three values match does the label become "已登录" in the service_text color.
		// Otherwise both texts stay white and the label reads "登录". For example, the same platform
		// and envir with a different user id leaves the row as a plain login entry.
		if (this.app.getPlatformNumber() == data.getPlatformNumber() && this.app.getEnvirNumber() == data.getEnvirNumber() && this.app.getTradeUserId().equals(data.getUserId()))
		{
			nameView.setTextColor(this.context.getResources().getColor(
					ResourceLookup.getColorId("white")));
			loginView.setTextColor(this.context.getResources().getColor(
					ResourceLookup.getColorId("service_text")));
			loginView.setText("已登录");
		}
		return view;
	}
	
	private Handler handler = new ChangeAccountHandler(this);
	
	private Context context;
	
	MyApplication app;
	
	TradeAccount data;
}
