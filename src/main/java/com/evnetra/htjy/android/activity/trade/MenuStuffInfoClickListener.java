/*
 * Starts the StuffInfo activity from the trade menu on click, with no result requested and the
 * menu left open.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MenuStuffInfoClickListener implements OnClickListener
{

	final TradeActivityMenu menu;
	MenuStuffInfoClickListener(TradeActivityMenu menu){
		this.menu = menu;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(menu.context, StuffInfo.class);
		menu.startActivity(intent);
	}

}
