package com.evnetra.htjy.android.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;

/**
 * Works out the trade of the form and shows it in AnalogCalResultActivity. With the commodity's
 * hand size (rule 1) and margin rate (rule 19): value = hands × hand size × price; each fee =
 * value × fee factor / 10000; margin = open value × margin rate; profit = ±(close value − open
 * value) − fees. The rules hold no deferral rate, so the days held change nothing.
 */
class SubmitClickListener implements View.OnClickListener {
    final AnalogCalActivity activity;

    SubmitClickListener(AnalogCalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            String code = activity.app4.getSharedParams().get(activity.productNameText.getText().toString());
            ArrayList<String> rule = activity.app4.getCategoryMap().get(code);
            double hands = Double.parseDouble(activity.handNumEdit.getText().toString());
            double handSize = Double.parseDouble(rule.get(1));
            double feeRate = Double.parseDouble(activity.feeRateEdit.getText().toString());
            double openValue = hands * handSize * Double.parseDouble(activity.createPriceEdit.getText().toString());
            double closeValue = hands * handSize * Double.parseDouble(activity.dropPriceEdit.getText().toString());
            double createFee = openValue * feeRate / 10000;
            double dropFee = closeValue * feeRate / 10000;
            double fee = createFee + dropFee;
            double profit = (activity.isBuyMode ? closeValue - openValue : openValue - closeValue) - fee;

            Bundle bundle = new Bundle();
            bundle.putString("dealCm", activity.resultText.getText().toString());
            bundle.putString("createFee", CommonUtils.formatMoney(String.valueOf(createFee)));
            bundle.putString("dropFee", CommonUtils.formatMoney(String.valueOf(dropFee)));
            bundle.putString("resultBao", CommonUtils.formatMoney(String.valueOf(openValue * Double.parseDouble(rule.get(19)))));
            bundle.putString("resultFee", CommonUtils.formatMoney(String.valueOf(fee)));
            bundle.putString("resultGet", CommonUtils.formatMoney(String.valueOf(profit)));
            Intent intent = new Intent(activity, AnalogCalResultActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (NumberFormatException | NullPointerException e) {
            CommonUtils.showToast(activity, "请填写正确的数值", Toast.LENGTH_SHORT);
        }
    }
}
