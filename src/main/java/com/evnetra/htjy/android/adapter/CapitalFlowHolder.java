/*
 * Caches all eight text views of one capital flow row, both captions and values, so getView can
 * rebind a recycled row without lookups.
 */
package com.evnetra.htjy.android.adapter;

import android.widget.TextView;

class CapitalFlowHolder {

	final CapitalFlowAdapter owner;
	
	TextView firstText;
	TextView secondText;
	TextView thirdText;
	TextView fourthText;
	TextView fifthText;
	TextView sixthText;
	TextView seventhText;
	TextView eighthText;
	
	CapitalFlowHolder(CapitalFlowAdapter owner) {
		this.owner = owner;
	}
	
}
