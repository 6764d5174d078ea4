/*
 * Any click on the attached view closes the optional price screen through the activity's
 * finishWithResult.
 */
package com.evnetra.htjy.android.activity.price;

import android.view.View;

class OptionalPriceClickListener implements View.OnClickListener {
    final OptionalPriceActivity activity;

    OptionalPriceClickListener(OptionalPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
