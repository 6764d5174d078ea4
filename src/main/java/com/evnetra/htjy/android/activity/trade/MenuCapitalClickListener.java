/*
 * Starts the Capital activity from the trade menu when clicked. No result is requested and the
 * menu is not finished.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MenuCapitalClickListener implements OnClickListener
{

	final TradeActivityMenu menu;
	MenuCapitalClickListener(TradeActivityMenu menu){
		this.menu = menu;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(menu.context, Capital.class);
		menu.startActivity(intent);
	}
}
