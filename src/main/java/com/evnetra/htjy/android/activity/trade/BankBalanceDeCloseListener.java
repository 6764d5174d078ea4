/*
 * Finishes the BankBalanceDe activity passed to the constructor whenever the view this listener is
 * attached to is clicked.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.view.View.OnClickListener;

class BankBalanceDeCloseListener implements OnClickListener  {
    final BankBalanceDe activity;

    BankBalanceDeCloseListener(BankBalanceDe activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
