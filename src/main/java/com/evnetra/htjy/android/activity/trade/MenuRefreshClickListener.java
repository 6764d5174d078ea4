/*
 * Passes a click straight to TradeActivityMenu.reloadData, so a refresh behaves exactly as that
 * method defines.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.view.View.OnClickListener;

class MenuRefreshClickListener implements OnClickListener
{

	final TradeActivityMenu menu;
	MenuRefreshClickListener(TradeActivityMenu menu){
		this.menu = menu;
	}

	@Override
	public void onClick(View v)
	{
		menu.reloadData();
	}

}
