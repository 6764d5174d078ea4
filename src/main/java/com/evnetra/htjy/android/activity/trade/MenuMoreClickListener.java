/*
 * Opens the More screen for a result with request code 1, so the trade menu is told when that
 * screen finishes.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MenuMoreClickListener implements OnClickListener
{

	final TradeActivityMenu menu;
	MenuMoreClickListener(TradeActivityMenu menu){
		this.menu = menu;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(menu.context, More.class);
		menu.startActivityForResult(intent, 1);
	}

}
