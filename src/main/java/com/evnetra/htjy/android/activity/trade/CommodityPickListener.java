/*
 * Handles a pick from the commodity list in AppointPriceFragment. It shows the picked name, looks
 * its code up in the app's shared params and closes the popup kept as the commodity view's tag. It
 * then loads commodity params once, and refreshes prices and resets the form.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class CommodityPickListener implements AdapterView.OnItemClickListener {

    final AppointPriceFragment owner;

    CommodityPickListener(AppointPriceFragment fragment) {
        this.owner = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String stuffName = owner.stuffCodes.get(position);
        owner.commodityView.setText(stuffName);
        // firstTime is computed before stuffCode is overwritten, so loadStuffParams runs only on
        // the first pick, while stuffCode is still null; every later pick skips it.
        boolean firstTime = owner.stuffCode == null;
        owner.stuffCode = owner.app.getSharedParams().get(stuffName);

        PopupWindow popupWindow = (PopupWindow) owner.commodityView.getTag();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (firstTime) {
            owner.loadStuffParams();
        }

        owner.refreshPrices();
        owner.resetForm();

        ((PopupWindow) owner.commodityView.getTag()).dismiss();
    }

}
