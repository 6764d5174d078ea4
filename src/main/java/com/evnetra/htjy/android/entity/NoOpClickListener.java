/*
 * Does nothing on click; it is set on the drop button of a row whose quantity is "--".
 */
package com.evnetra.htjy.android.entity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final GoodsItemView owner;

    NoOpClickListener(GoodsItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {       
    }
}
