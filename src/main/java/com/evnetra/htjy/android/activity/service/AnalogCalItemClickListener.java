/*
 * Handles a pick in the product popup list of the calculator screen. The chosen product code fills
 * the name field and updates the price text, then the form is reset and the popup is closed.
 */
package com.evnetra.htjy.android.activity.service;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class AnalogCalItemClickListener implements AdapterView.OnItemClickListener {
    final AnalogCalActivity activity;

    AnalogCalItemClickListener(AnalogCalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes productNames directly, so the popup list must show the same entries
        // in the same order.
        String productCode = activity.productNames.get(position);
        activity.productNameText.setText(productCode);
        activity.setPriceText(activity.resultText, productCode);
        // The popup closed next is read from the name field's tag, so that tag must hold the
        // PopupWindow before any item can be picked.
        activity.resetForm();
        ((PopupWindow) activity.productNameText.getTag()).dismiss();
    }
}
