/*
 * Groups a row's root view with its attribute and content text views, tied to the
 * BankFundInfoAdapter that created it.
 */
package com.evnetra.htjy.android.adapter;

import android.view.View;
import android.widget.TextView;

class RowHolder {
	
	final BankFundInfoAdapter owner;
	View rowView;
	TextView attributeView;
	TextView contentView;
	
	RowHolder(BankFundInfoAdapter owner) {
		this.owner = owner;
	}
	
}
