/*
 * Shows or hides the stopEarn inputs of the appointed-price fragment when its check box changes.
 * Checking makes the edit field, value view and gtView visible, fills the value from the
 * fragment's buy or sell calculation, focuses the edit field and gives the label the checked
 * color. Unchecking hides and empties them and restores the unchecked color.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CompoundButton;

import com.evnetra.htjy.android.ResourceLookup;

import java.util.HashMap;

class AppointPriceCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DropActivityAppointPriceFragment holder;

	AppointPriceCheckListener(DropActivityAppointPriceFragment holder) {
		this.holder = holder;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		HashMap<String, String> stuff = holder.app
				.getPriceMap().get(holder.stuffCode);

		// An entry for stuffCode must exist in the price map; if it is missing, stuff is null and
		// this read throws before any view changes.
		String buyPrice = stuff.get("buy");
		if (isChecked) {
			holder.stopEarnEdit.setVisibility(View.VISIBLE);
			holder.stopEarnValueView.setVisibility(View.VISIBLE);
			holder.gtView.setVisibility(View.VISIBLE);
			// Which calculation is used depends on the fragment's isBuy flag at the moment the box
			// is checked.
			holder.stopEarnValueView
					.setText(holder.isBuy ? holder
							.calcBuyWinPrice() : holder
							.calcSellWinPrice());
			holder.stopEarnEdit.requestFocus();
			holder.stopWinLabelView.setTextColor(holder
					.getResources().getColor(
							ResourceLookup
									.getColorId("drop_checked")));
		} else {
			holder.stopEarnEdit.setVisibility(View.GONE);
			holder.stopEarnValueView.setVisibility(View.GONE);
			holder.gtView.setVisibility(View.GONE);
			// Both texts are emptied, so checking the box again shows a freshly calculated value
			// instead of earlier input.
			holder.stopEarnValueView.setText(null);
			holder.stopEarnEdit.setText(null);
			holder.stopWinLabelView.setTextColor(holder
					.getResources().getColor(
							ResourceLookup
									.getColorId("drop_unchecked")));
		}
	}

}
