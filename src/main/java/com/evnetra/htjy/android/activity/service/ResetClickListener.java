/*
 * Reset button of the calculator: clearing the form is left to AnalogCalActivity.resetForm.
 */
package com.evnetra.htjy.android.activity.service;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final AnalogCalActivity activity;

    ResetClickListener(AnalogCalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetForm();
    }
}
