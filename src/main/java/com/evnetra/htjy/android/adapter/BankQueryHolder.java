/*
 * Caches the four text views of one inflated bank query row, together with the adapter that
 * created it.
 */
package com.evnetra.htjy.android.adapter;

import android.widget.TextView;

class BankQueryHolder {
	
	final BankQueryAdapter owner;
	
	TextView firstText;
	TextView secondText;
	TextView thirdText;
	TextView fourthText;
	
	BankQueryHolder(BankQueryAdapter owner) {
		this.owner = owner;
	}
	
}
