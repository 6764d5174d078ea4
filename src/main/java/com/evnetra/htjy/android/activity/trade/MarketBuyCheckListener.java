/*
 * Keeps the stop-earn section of an AppointPriceFragment in step with its checkbox and the
 * appointed-price field, and sets quickOrder. The section opens with a suggested profit price only
 * when the field holds a decimal number; otherwise the boxes are cleared and an alert may explain
 * why.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 止盈复选框状态监听器类
 */
class MarketBuyCheckListener implements
        CompoundButton.OnCheckedChangeListener {
    private final AppointPriceFragment fragment;

    MarketBuyCheckListener(AppointPriceFragment af){
        this.fragment = af;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Unchecked with an empty price: the section is hidden and both boxes are cleared. With a
        // non-decimal price the section stays visible, both boxes are cleared and an alert asks
        // for a price. With a valid price, quickOrder turns false, the section is hidden and the
        // profit texts are cleared.
        if (!isChecked) {
            if (fragment.appointPriceEdit.getText().toString().length() <= 0) {
                fragment.quickOrder = true;
                fragment.stopEarnLayout.setVisibility(View.INVISIBLE);
                fragment.stopEarnCheck.setChecked(false);

                fragment.stopLossCheck.setChecked(false);
            } else if (!CommonUtils.isDecimal(fragment.appointPriceEdit.getText().toString())) {
                fragment.stopEarnLayout.setVisibility(View.VISIBLE);
                fragment.stopEarnCheck.setChecked(false);

                fragment.stopLossCheck.setChecked(false);
                CommonUtils.showAlertDialog(fragment.getActivity(), "请您输入价格");
            } else {
                fragment.quickOrder = false;
                fragment.stopEarnLayout.setVisibility(View.INVISIBLE);
                fragment.profitPriceView.setText(null);
                fragment.stopEarnEdit.setText(null);
            }
        } else if (fragment.appointPriceEdit.getText().toString().length() <= 0) {
            fragment.stopEarnLayout.setVisibility(View.INVISIBLE);
            fragment.stopLossLayout.setVisibility(View.INVISIBLE);
            fragment.stopLossCheck.setChecked(false);
            fragment.stopEarnCheck.setChecked(false);
            CommonUtils.showAlertDialog(fragment.getActivity(), "请您输入价格");
        } else if (!CommonUtils.isDecimal(fragment.appointPriceEdit.getText().toString())) {
            fragment.stopEarnLayout.setVisibility(View.INVISIBLE);
            fragment.stopLossLayout.setVisibility(View.INVISIBLE);
            fragment.stopLossCheck.setChecked(false);
            fragment.stopEarnCheck.setChecked(false);
            CommonUtils.showAlertDialog(fragment.getActivity(), "价格必须为数字，请输入数字");
        } else {
            // Valid price: the profit suggestion follows isLong, and focus moves to the stop-earn
            // field for editing.
            fragment.quickOrder = true;
            fragment.stopEarnCheck.setChecked(true);
            fragment.stopEarnLayout.setVisibility(View.VISIBLE);
            fragment.profitPriceView.setText(fragment.isLong?fragment.calcProfitPriceForLong():fragment.calcProfitPriceForShort());
            fragment.stopEarnEdit.requestFocus();
        }
    }
}
