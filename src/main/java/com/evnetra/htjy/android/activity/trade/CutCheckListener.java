/*
 * Shows or hides the cut-price field of the market-price form as its checkbox changes, keeping
 * cutEnabled equal to the box state.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.util.CommonUtils;

class CutCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BuildMarketPriceFragment fragment;

    public CutCheckListener(BuildMarketPriceFragment af){
        this.fragment = af;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked: the field is hidden and emptied, and the label is greyed; SubmitOrderTask
        // decides by the box, not by the field's text.
        if (!isChecked) {
            fragment.cutEnabled = false;

            fragment.cutPriceEdit.setVisibility(View.INVISIBLE);
            fragment.cutPriceEdit.setText(null);
            fragment.cutCheckBox.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("drop_unchecked")));

        } else {
            fragment.cutCheckBox.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("white")));
            fragment.cutEnabled = true;

            fragment.cutPriceEdit.setVisibility(View.VISIBLE);
            // Focus comes first, then showSoftInput, so the keyboard opens for this field.
            fragment.cutPriceEdit.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) fragment.cutPriceEdit.
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(fragment.cutPriceEdit, 0);

            // Prefilled from CommonUtils.formatWithScaleOf with category position 9 of the current
            // product and "0"; stuffCode must already be set.
            String cutPrice = CommonUtils.formatWithScaleOf(fragment.app.getCategoryMap().get(fragment.stuffCode).get(9),
                    "0");
            fragment.cutPriceEdit.setText(cutPrice);
        }
    }
}
