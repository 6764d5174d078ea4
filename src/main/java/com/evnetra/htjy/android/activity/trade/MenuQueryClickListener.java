/*
 * Starts the Query activity from the trade menu's context when clicked, without requesting a
 * result.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MenuQueryClickListener implements OnClickListener
{

	final TradeActivityMenu menu;
	MenuQueryClickListener(TradeActivityMenu menu){
		this.menu = menu;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(menu.context, Query.class);
		menu.startActivity(intent);
	}

}
