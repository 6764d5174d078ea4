/*
 * Starts DropActivity from the trade menu on click, without waiting for a result and without
 * closing the menu.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MenuDropClickListener implements OnClickListener
{

	final TradeActivityMenu menu;
	MenuDropClickListener(TradeActivityMenu menu){
		this.menu = menu;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(menu.context, DropActivity.class);
		menu.startActivity(intent);
	}

}
