/*
 * Switches an AppointPriceFragment to the short side when its sell tab is clicked: the tabs are
 * restyled, isLong turns false, and the sign labels become "<" and ">". A click while already
 * short does nothing.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class SellTabClickListener implements View.OnClickListener {
    private final AppointPriceFragment fragment;

    public SellTabClickListener(AppointPriceFragment af){
        this.fragment = af;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isLong) {
            fragment.buyButtonView.setBackgroundResource(ResourceLookup
                    .getDrawableId("build_tv_bg_shape"));
            fragment.sellView.setBackgroundResource(ResourceLookup
                    .getDrawableId("build_tv_bg_shape_click"));

            fragment.buyButtonView.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("unclickable_little_light")));
            fragment.sellView.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("white")));

            fragment.isLong = false;
            fragment.ltSignView.setText("<");
            fragment.gtSignView.setText(">");

            // With an appointed price typed, profit and loss prices are recomputed with the short
            // formulas and the price watchers are added; an empty field leaves them unchanged.
            if (fragment.appointPriceEdit.getText().toString()
                    .length() > 0) {
                fragment.profitPriceView.setText(fragment.calcProfitPriceForShort());
                fragment.lossPriceView.setText(fragment.calcLossPriceForShort());
                fragment.addPriceWatchers();
            }
        }

    }
}
