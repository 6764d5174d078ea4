/*
 * Switches an AppointPriceFragment to the long side when its buy tab is clicked: the tabs are
 * restyled, isLong turns true, and the two sign labels become ">" and "<". A click while already
 * long does nothing.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class BuyTabClickListener implements View.OnClickListener {
    private final AppointPriceFragment fragment;

    public BuyTabClickListener(AppointPriceFragment af){
        this.fragment = af;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isLong) {
            fragment.buyButtonView.setBackgroundResource(ResourceLookup
                    .getDrawableId("build_tv_bg_shape_click"));
            fragment.sellView
                    .setBackgroundResource(ResourceLookup
                            .getDrawableId("build_tv_bg_shape"));
            fragment.sellView.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("unclickable_little_light")));
            fragment.buyButtonView.setTextColor(fragment.getResources().getColor(ResourceLookup.getColorId("white")));
            fragment.isLong = true;
            fragment.ltSignView.setText(">");
            fragment.gtSignView.setText("<");
            // Profit and loss prices are recomputed with the long formulas, and the price watchers
            // added, only once an appointed price has been typed; an empty field leaves them as
            // they were.
            if (fragment.appointPriceEdit.getText().toString().length() > 0) {
                fragment.profitPriceView.setText(fragment.calcProfitPriceForLong());
                fragment.lossPriceView.setText(fragment.calcLossPriceForLong());
                fragment.addPriceWatchers();
            }
        }
    }
}
