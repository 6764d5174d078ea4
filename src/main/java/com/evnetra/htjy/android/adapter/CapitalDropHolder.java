/*
 * Caches the five text views of one inflated capital drop row for the adapter that created it.
 */
package com.evnetra.htjy.android.adapter;

import android.widget.TextView;

class CapitalDropHolder {
	final CapitalDropAdapter owner;
	
	TextView firstText;
	TextView secondText;
	TextView thirdText;
	TextView fourthText;
	TextView fifthText;
	
	CapitalDropHolder(CapitalDropAdapter owner) {
		this.owner = owner;
	}
}
