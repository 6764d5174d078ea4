/*
 * Switches the drop screen to its market tab on click. The left button gets the selected
 * background and color and the right button the plain ones, then the market fragment is shown.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class DropActivityBuyTabListener implements View.OnClickListener {

	final DropActivity holder;

	DropActivityBuyTabListener(DropActivity holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.marketButton
				.setBackgroundResource(ResourceLookup
						.getDrawableId("drawer_btn_left_selected"));
		holder.appointButton
				.setBackgroundResource(ResourceLookup
						.getDrawableId("drawer_btn_right"));
		holder.marketButton.setTextColor(ResourceLookup
				.getColorId("drop_selected"));
		holder.appointButton.setTextColor(ResourceLookup
				.getColorId("drop_unselected"));
		// These resolved colors replace the values set just above, so they are what the buttons
		// display.
		holder.marketButton
				.setTextColor(holder.getResources()
						.getColor(
								ResourceLookup
										.getColorId("build_title_selected")));
		holder.appointButton.setTextColor(holder.getResources()
				.getColor(
						ResourceLookup
								.getColorId("build_title_default")));

		// The fragment is built only on first use and reused on later switches.
		if (holder.marketFragment == null) {
			holder.prepareMarketFragment();
		}
		holder.showFragment(holder.marketFragment);
	}

}
