/*
 * Holds the six text views of one inflated capital deal row, so getView can rebind a recycled view
 * without repeated lookups.
 */
package com.evnetra.htjy.android.adapter;

import android.widget.TextView;

class CapitalDealHolder {
	final CapitalDealAdapter owner;
	TextView firstText;
	TextView secondText;
	TextView thirdText;
	TextView fourthText;
	TextView fifthText;
	TextView sixthText;
	
	CapitalDealHolder(CapitalDealAdapter owner) {
		this.owner = owner;
	}
}
