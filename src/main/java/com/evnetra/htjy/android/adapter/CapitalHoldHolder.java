/*
 * Caches the seven text views of one capital hold row, along with the adapter that created it.
 */
package com.evnetra.htjy.android.adapter;

import android.widget.TextView;

class CapitalHoldHolder {
	
	final CapitalHoldAdapter owner;
	
	TextView firstText;
	TextView secondText;
	TextView thirdText;
	TextView fourthText;
	TextView fifthText;
	TextView sixthText;
	TextView seventhText;

	CapitalHoldHolder(CapitalHoldAdapter owner) {
		this.owner = owner;
	}
	
}
