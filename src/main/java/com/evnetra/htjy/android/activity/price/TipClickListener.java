/*
 * Any click calls onBackPressed on the TipClickActivity it was given, the same path as the back
 * key.
 */
package com.evnetra.htjy.android.activity.price;

import android.view.View;

class TipClickListener implements View.OnClickListener {
    final TipClickActivity activity;

    TipClickListener(TipClickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
