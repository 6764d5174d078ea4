/*
 * Recomputes the fragment's margin line after each edit of the lot-count field. The other two
 * callbacks are empty, so the update always sees the finished text.
 */
package com.evnetra.htjy.android.activity.trade;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rebuilds the margin line when the lot count changes.
 */
class QuantityTextWatcher implements TextWatcher {
	private final BuildMarketPriceFragment fragment;

	QuantityTextWatcher(BuildMarketPriceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.updateMarginInfo();
	}
}
