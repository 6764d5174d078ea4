/*
 * Shows the PopupWindow stored in the clicked view's tag as a drop-down under that view and
 * switches the view's left icon to the up arrow. PopupDismissListener puts the icon back on close.
 */
package com.evnetra.htjy.android.activity.price;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.DensityUtil;

class PopupToggleClickListener implements View.OnClickListener {
    final PriceDetailActivity activity;

    PopupToggleClickListener(PriceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The clicked view must carry its PopupWindow as its tag and be a TextView, or the casts
        // here fail.
        PopupWindow window = (PopupWindow) v.getTag();

        if (!window.isShowing()) {
            // The 3dp vertical offset is converted to pixels for this screen's density.
            window.showAsDropDown(v, 0, DensityUtil.dpToPx(activity.getBaseContext(), 3));
        }
        CommonUtils.setLeftDrawable(((TextView) v), R.drawable.up_blue);
    }
}
