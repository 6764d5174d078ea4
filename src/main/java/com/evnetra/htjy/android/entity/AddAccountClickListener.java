/*
 * Opens the Login activity, using the item's context, when the add link in a
 * ChangeAccountAddItemView header is tapped.
 */
package com.evnetra.htjy.android.entity;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.activity.trade.Login;

class AddAccountClickListener implements View.OnClickListener {

	final ChangeAccountAddItemView owner;
	
	AddAccountClickListener(ChangeAccountAddItemView view)
	{
		this.owner = view;
	}
	
	@Override
	public void onClick(View v) {		
		Intent intent = new Intent(owner.context, Login.class);
		owner.context.startActivity(intent);
	}
}
