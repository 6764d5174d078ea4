/*
 * On a long press, marks the pressed grid cell as selected and redraws the grid; returning false
 * leaves the long click unconsumed.
 */
package com.evnetra.htjy.android.activity.price;

import android.view.View;
import android.widget.AdapterView;

class PriceItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PriceActivity activity;

    PriceItemLongClickListener(PriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.gridAdapter.setSelectedPosition(position);
        activity.gridAdapter.notifyDataSetChanged();
        return false;
    }
}
