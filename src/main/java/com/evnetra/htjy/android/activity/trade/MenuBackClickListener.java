/*
 * Closes the trade menu on click and plays the push_up_inreturn animation as it leaves, with no
 * enter animation for the screen beneath.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnetra.htjy.android.ResourceLookup;

class MenuBackClickListener implements OnClickListener
{

	final TradeActivityMenu menu;
	MenuBackClickListener(TradeActivityMenu menu){
		this.menu = menu;
	}

	@Override
	public void onClick(View v)
	{
		menu.finish();
		menu.overridePendingTransition(0, ResourceLookup.getAnimId("push_up_inreturn"));
	}

}
