/*
 * Recomputes the margin line of an AppointPriceFragment after any text change in a watched field,
 * basing it on the typed appointed price rather than a live quote; only afterTextChanged does
 * work.
 */
package com.evnetra.htjy.android.activity.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.evnetra.htjy.android.util.CommonUtils;

class MarginTextWatcher implements TextWatcher {
    private final AppointPriceFragment fragment;

    public MarginTextWatcher(AppointPriceFragment af){
        this.fragment = af;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // If either field is empty, the dashed placeholder is shown instead of a margin.
        if (s == null || fragment.allowOperationEdit.getText().toString().equals("") || fragment.appointPriceEdit.getText().toString().equals("")) {
            fragment.bottomView
                    .setText("当前建仓保证金比例--%，当前建仓所需占用保证金--元");
        } else {
            try {
            // Margin = quantity × hand size (position 1) × appointed price × rate (position 19).
            // E.g. 3 hands, size 10, price 200 and rate 0.05 give 300 before formatting, shown
            // with 5.0%.
            Double marginRate = Double.valueOf(fragment.app.getCategoryMap().get(fragment.stuffCode).get(19));
            Double appointPrice = Double.valueOf(fragment.appointPriceEdit
                    .getText().toString());

            Double handSize = Double.valueOf(fragment.app.getCategoryMap().get(fragment.stuffCode).get(1));
            Double allowOperation = Double.valueOf(fragment.allowOperationEdit
                    .getText().toString());

            String margin = CommonUtils.formatMoney(String
                    .valueOf(allowOperation * handSize * appointPrice
                            * marginRate));
            String percentage = String.valueOf(marginRate * 100);
            fragment.bottomView.setText("当前建仓保证金比例" + percentage + "%，当前建仓所需占用保证金"
                    + margin + "元");
            } catch (NumberFormatException e) {
                // Any value that does not parse, the rate included, shows the placeholder.
                fragment.bottomView
                        .setText("当前建仓保证金比例--%，当前建仓所需占用保证金--元");
            }
        }

    }
}
