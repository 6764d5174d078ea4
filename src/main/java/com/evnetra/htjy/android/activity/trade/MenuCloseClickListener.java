/*
 * Finishes the trade menu with result code 1, which the activity that opened it receives in its
 * result callback.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.view.View.OnClickListener;

class MenuCloseClickListener implements OnClickListener
{

	final TradeActivityMenu menu;
	MenuCloseClickListener(TradeActivityMenu menu){
		this.menu = menu;
	}

	@Override
	public void onClick(View v)
	{
		menu.setResult(1);
		menu.finish();
	}

}
