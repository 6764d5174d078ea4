/*
 * Help button of the calculator: starts AnalogCalHelpActivity on top and leaves the calculator in
 * the back stack.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.Intent;
import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final AnalogCalActivity activity;

    HelpClickListener(AnalogCalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AnalogCalHelpActivity.class));
    }
}
