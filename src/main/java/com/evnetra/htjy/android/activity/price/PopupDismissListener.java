/*
 * When the popup closes, the arrow label's left icon goes back to the drop-down image, undoing the
 * up arrow that PopupToggleClickListener sets when it opens.
 */
package com.evnetra.htjy.android.activity.price;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.util.CommonUtils;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PriceDetailActivity activity;
    final TextView arrowView;

    PopupDismissListener(PriceDetailActivity activity, TextView arrowView) {
        this.activity = activity;
        this.arrowView = arrowView;
    }

    @Override
    public void onDismiss() {
        CommonUtils.setLeftDrawable(arrowView, R.drawable.xialaanniu);
    }
}
