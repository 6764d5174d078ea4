/*
 * Does nothing on click; it is set on the detail button of a row whose quantity is "--".
 */
package com.evnetra.htjy.android.entity;

import android.view.View;

class NoOpSecondClickListener implements View.OnClickListener {

    final GoodsItemView owner;

    NoOpSecondClickListener(GoodsItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {       
    }
}
