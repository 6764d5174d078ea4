/*
 * Caches the seven text views of one interest row, one per DayInterest field that the adapter
 * shows.
 */
package com.evnetra.htjy.android.adapter;

import android.widget.TextView;

class CapitalInterestHolder {
	final CapitalInterestAdapter owner;
	
	TextView interestText;
	TextView rateSchemeText;
	TextView principalText;
	TextView occupyMarginText;
	TextView bankCapitalText;
	TextView bankNameText;
	TextView clearDateText;
	
	CapitalInterestHolder(CapitalInterestAdapter owner) {
		this.owner = owner;
	}
}
