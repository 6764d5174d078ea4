/*
 * Starts the PublicInfo activity from the trade menu on click. The menu is not finished and stays
 * beneath it.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MenuPublicInfoClickListener implements OnClickListener
{

	final TradeActivityMenu menu;
	MenuPublicInfoClickListener(TradeActivityMenu menu){
		this.menu = menu;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(menu.context, PublicInfo.class);
		menu.startActivity(intent);
	}

}
