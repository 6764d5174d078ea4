/*
 * Caches one row's three text views so CapitalStateAdapter can skip lookups on recycled rows.
 */
package com.evnetra.htjy.android.adapter;

import android.widget.TextView;

class CapitalStateHolder {
	TextView firstText;
	TextView secondText;
	TextView thirdText;
	final CapitalStateAdapter adapter;

	CapitalStateHolder(CapitalStateAdapter adapter) {
		this.adapter = adapter;
	}
}
