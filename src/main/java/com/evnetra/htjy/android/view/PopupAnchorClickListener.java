/*
 * Opens the panel's commodity popup below the tapped name button, horizontally centred on it.
 */
package com.evnetra.htjy.android.view;

import android.view.View;
import android.widget.PopupWindow;

import com.evnetra.htjy.android.util.DensityUtil;

class PopupAnchorClickListener implements View.OnClickListener {
    final PriceDetailPanel detailView;

    PopupAnchorClickListener(PriceDetailPanel detailPanel) {
        detailView = detailPanel;
    }

    @Override
    public void onClick(View v) {
        // Example at density 2: a 300px anchor and a 200dp (400px) popup give 150 - 200 = -50, so
        // the popup spans -50 to 350, centred on 150.
        int xOffset = v.getWidth();
        PopupWindow popupWindow = this.detailView.popupWindow;
        // Center the popup horizontally under the anchor
        popupWindow.showAsDropDown(v, (xOffset / 2) + (-DensityUtil.dpToPx(this.detailView.context, 200) / 2), 0);
    }
}
