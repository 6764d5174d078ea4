/*
 * Back button of the calculator help screen: finishing AnalogCalHelpActivity returns to the screen
 * that opened it.
 */
package com.evnetra.htjy.android.activity.service;

import android.view.View;

class HelpBackClickListener implements View.OnClickListener {
    final AnalogCalHelpActivity activity;

    HelpBackClickListener(AnalogCalHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
