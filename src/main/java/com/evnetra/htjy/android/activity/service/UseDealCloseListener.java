/*
 * Click listener that closes UseDealActivity by calling finish on it, with no other effect.
 */
package com.evnetra.htjy.android.activity.service;

import android.view.View;

class UseDealCloseListener implements View.OnClickListener {
    final UseDealActivity activity;

    UseDealCloseListener(UseDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
