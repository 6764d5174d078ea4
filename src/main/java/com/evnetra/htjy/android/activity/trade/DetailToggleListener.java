/*
 * Reacts to a check box. When checked, it shows backBuildInput and its range text and paints
 * dropMarketBuildView white. When cleared, it hides both and paints the label in the
 * drop_unchecked color.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.evnetra.htjy.android.ResourceLookup;

class DetailToggleListener implements CompoundButton.OnCheckedChangeListener {

    final DropActivityMarketPriceFragment fragment;

    DetailToggleListener(DropActivityMarketPriceFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.backBuildInput.setVisibility(View.VISIBLE);
            fragment.backBuildRangeText.setVisibility(View.VISIBLE);
            fragment.dropMarketBuildView.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("white")));
        } else {
            // GONE rather than INVISIBLE also frees the layout space the two fields held.
            fragment.backBuildInput.setVisibility(View.GONE);
            fragment.backBuildRangeText.setVisibility(View.GONE);
            fragment.dropMarketBuildView.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("drop_unchecked")));
        }
    }
}
