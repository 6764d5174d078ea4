/*
 * Shows cutInput and colors dropMarketSpreadView white when the box is checked; hides the input
 * and uses the drop_unchecked color when it is cleared.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.evnetra.htjy.android.ResourceLookup;

class StopLossToggleListener implements CompoundButton.OnCheckedChangeListener {

    final DropActivityMarketPriceFragment fragment;

    StopLossToggleListener(DropActivityMarketPriceFragment fragment) {
        this.fragment=fragment;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.cutInput.setVisibility(View.VISIBLE);
            fragment.dropMarketSpreadView.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("white")));
        } else {
            // GONE also removes the field's space from the layout; any typed text stays in the
            // field.
            fragment.cutInput.setVisibility(View.GONE);

            fragment.dropMarketSpreadView.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("drop_unchecked")));
        }

    }
}
