/*
 * Click listener that only shows a short "not yet available, stay tuned" toast using the
 * activity's base context; it changes no state.
 */
package com.evnetra.htjy.android.activity.service;

import android.view.View;
import android.widget.Toast;

class ComingSoonClickListener implements View.OnClickListener {

    final HtnyServiceActivity activity;

    ComingSoonClickListener(HtnyServiceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Toast.makeText(activity.getBaseContext(), "尚未开通敬请期待", Toast.LENGTH_SHORT).show();

    }
}
