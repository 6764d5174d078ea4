/*
 * Opens BuildActivity from the trade menu's context on click. The menu is not finished, so it
 * stays open underneath.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MenuBuildClickListener implements OnClickListener
{
	final TradeActivityMenu menu;
	MenuBuildClickListener(TradeActivityMenu menu){
		this.menu = menu;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(menu.context, BuildActivity.class);
		menu.startActivity(intent);
	}
}
