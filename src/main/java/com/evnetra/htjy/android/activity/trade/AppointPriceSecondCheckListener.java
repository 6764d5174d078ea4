/*
 * Shows or hides the stopLose inputs of the appointed-price fragment when its check box changes.
 * Checking makes the edit field, value view and ltView visible, fills the value from the
 * fragment's buy or sell loss calculation, focuses the edit field and colors the label as checked.
 * Unchecking hides and empties them and restores the unchecked label color.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CompoundButton;

import com.evnetra.htjy.android.ResourceLookup;

import java.util.HashMap;

class AppointPriceSecondCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DropActivityAppointPriceFragment holder;

	AppointPriceSecondCheckListener(DropActivityAppointPriceFragment holder) {
		this.holder = holder;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		HashMap<String, String> stuff = holder.app
				.getPriceMap().get(holder.stuffCode);
		if (isChecked) {
			holder.stopLoseEdit.setVisibility(View.VISIBLE);
			holder.stopLoseValueView.setVisibility(View.VISIBLE);
			holder.ltView.setVisibility(View.VISIBLE);
			// The calculation follows the fragment's isBuy flag as it stands when the box is
			// checked.
			holder.stopLoseValueView
					.setText(holder.isBuy ? holder
							.calcBuyLossPrice() : holder
							.calcSellLossPrice());
			holder.stopLoseEdit.requestFocus();
			holder.stopLoseLabelView.setTextColor(holder
					.getResources().getColor(
							ResourceLookup
									.getColorId("drop_checked")));
		} else {
			holder.stopLoseEdit.setVisibility(View.GONE);
			holder.stopLoseValueView.setVisibility(View.GONE);
			holder.ltView.setVisibility(View.GONE);
			// Emptying both texts means a later check starts from a newly calculated value, not
			// from old input.
			holder.stopLoseValueView.setText(null);
			holder.stopLoseEdit.setText(null);
			holder.stopLoseLabelView.setTextColor(holder
					.getResources().getColor(
							ResourceLookup
									.getColorId("drop_unchecked")));
		}
	}

}
