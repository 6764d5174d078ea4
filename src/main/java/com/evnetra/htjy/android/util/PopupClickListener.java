/*
 * Click handler that shows the PopupWindow stored in the clicked view's tag as a dropdown 3 dp
 * below that view, unless it is already showing.
 */
package com.evnetra.htjy.android.util;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

final class PopupClickListener implements View.OnClickListener{
    final TextView anchor;

    PopupClickListener(TextView anchor){
        this.anchor=anchor;
    }

    @Override
    public void onClick(View v) {
        PopupWindow popup = (PopupWindow) v.getTag();
        if (!popup.isShowing()) {
            popup.showAsDropDown(v, 0, DensityUtil.dpToPx(anchor.getContext(), 3.0F));
        }
    }
}
