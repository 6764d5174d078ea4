/*
 * Back button of the calculation result screen: finishing AnalogCalResultActivity returns to the
 * screen that opened it.
 */
package com.evnetra.htjy.android.activity.service;

import android.view.View;

class ResultBackClickListener implements View.OnClickListener {
    final AnalogCalResultActivity activity;

    ResultBackClickListener(AnalogCalResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
