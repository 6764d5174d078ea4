/*
 * Back button of the calculator: finishing AnalogCalActivity returns to the screen below it.
 */
package com.evnetra.htjy.android.activity.service;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AnalogCalActivity activity;

    BackClickListener(AnalogCalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
