/*
 * Row click listener for the optional-price list that flips the row's check box. Any
 * checked-change listener on that box then runs, so a tap anywhere on the row acts like a tap on
 * the box.
 */
package com.evnetra.htjy.android.entity;

import android.view.View;

class OptionalPriceCheckListener implements View.OnClickListener {
	final OptionalPriceViewHolder holder;
	final OptionalPriceListChildEntity entity;

	OptionalPriceCheckListener(OptionalPriceListChildEntity entity,
			OptionalPriceViewHolder holder) {
		this.entity = entity;
		this.holder = holder;

	}

	@Override
	public void onClick(View v) {
		// setChecked fires the box's checked-change listener only when the state really changes,
		// so the selection bookkeeping happens there and not here.
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
	}
}
