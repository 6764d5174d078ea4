/*
 * Keeps the stop-loss section of an AppointPriceFragment in step with its checkbox and the
 * appointed-price field, and sets pendingOrder. The section opens with a suggested loss price only
 * when the field holds a decimal number; otherwise both sections are hidden, both boxes cleared,
 * and an alert may explain why.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 止损复选框状态监听器类
 */
class MarketSellCheckListener implements
        CompoundButton.OnCheckedChangeListener {
    private final AppointPriceFragment fragment;

    MarketSellCheckListener(AppointPriceFragment af){
        this.fragment = af;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Unchecked: an empty price clears silently, and a non-decimal one also alerts. A valid
        // one sets pendingOrder false, hides the stop-loss section and empties its edit field and
        // loss price.
        if (!isChecked) {
            if (fragment.appointPriceEdit.getText().toString().length() <= 0) {
                fragment.stopLossLayout.setVisibility(View.INVISIBLE);
                fragment.stopEarnLayout.setVisibility(View.INVISIBLE);
                fragment.stopLossCheck.setChecked(false);
                fragment.stopEarnCheck.setChecked(false);
            } else if (!CommonUtils.isDecimal(fragment.appointPriceEdit.getText().toString())){
                fragment.stopLossLayout.setVisibility(View.INVISIBLE);
                fragment.stopEarnLayout.setVisibility(View.INVISIBLE);
                fragment.stopLossCheck.setChecked(false);
                fragment.stopEarnCheck.setChecked(false);
                CommonUtils.showAlertDialog(fragment.getActivity(), "价格必须为数字，请输入数字");
            } else {
                fragment.pendingOrder = false;
                fragment.stopLossCheck.setChecked(false);
                fragment.stopLossLayout.setVisibility(View.INVISIBLE);
                fragment.stopLossEdit.setText(null);
                fragment.lossPriceView.setText(null);
            }
        } else if (fragment.appointPriceEdit.getText().toString().length() <= 0) {
            fragment.stopLossLayout.setVisibility(View.INVISIBLE);
            fragment.stopEarnLayout.setVisibility(View.INVISIBLE);
            fragment.stopLossCheck.setChecked(false);
            fragment.stopEarnCheck.setChecked(false);
            CommonUtils.showAlertDialog(fragment.getActivity(), "请您输入价格");
        } else if (!CommonUtils.isDecimal(fragment.appointPriceEdit.getText().toString())) {
            fragment.stopLossLayout.setVisibility(View.INVISIBLE);
            fragment.stopEarnLayout.setVisibility(View.INVISIBLE);
            fragment.stopLossCheck.setChecked(false);
            fragment.stopEarnCheck.setChecked(false);
            CommonUtils.showAlertDialog(fragment.getActivity(), "价格必须为数字，请输入数字");
        } else {
            // Valid price: the loss suggestion uses the long or short formula according to isLong,
            // and focus moves to the stop-loss field.
            fragment.pendingOrder = true;
            fragment.stopLossCheck.setChecked(true);
            fragment.stopLossLayout.setVisibility(View.VISIBLE);
            fragment.lossPriceView.setText(fragment.isLong?fragment.calcLossPriceForLong():fragment.calcLossPriceForShort());
            fragment.stopLossEdit.requestFocus();
        }
    }
}
