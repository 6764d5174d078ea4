/*
 * Switches the drop screen to its appoint tab on click. The right button gets the selected
 * background and color and the left button the plain ones, then the appoint fragment is shown.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class DropActivitySellTabListener implements View.OnClickListener {
	final DropActivity holder;

	DropActivitySellTabListener(DropActivity holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.appointButton
				.setBackgroundResource(ResourceLookup
						.getDrawableId("drawer_btn_right_selected"));
		holder.marketButton
				.setBackgroundResource(ResourceLookup
						.getDrawableId("drawer_btn_left"));
		holder.appointButton.setTextColor(ResourceLookup
				.getColorId("drop_selected"));
		holder.marketButton.setTextColor(ResourceLookup
				.getColorId("drop_unselected"));
		// These resolved colors override the ones set just above and decide the final text color.
		holder.appointButton
				.setTextColor(holder.getResources()
						.getColor(
								ResourceLookup
										.getColorId("build_title_selected")));
		holder.marketButton.setTextColor(holder.getResources()
				.getColor(
						ResourceLookup
								.getColorId("build_title_default")));
		// Created on first use only and then reused for later tab switches.
		if (holder.appointFragment == null) {
			holder.prepareAppointFragment();
		}
		holder.showFragment(holder.appointFragment);
	}

}
