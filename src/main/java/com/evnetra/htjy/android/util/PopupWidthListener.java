/*
 * Layout listener that, on every layout pass, sets the PopupWindow held in the anchor's tag to the
 * anchor's current width, so that tag must hold a PopupWindow.
 */
package com.evnetra.htjy.android.util;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

final class PopupWidthListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final TextView anchor;

    PopupWidthListener(TextView anchor){
        this.anchor=anchor;
    }

    @Override
    public void onGlobalLayout() {
        int width = anchor.getWidth();
        // 设置弹出窗口的宽度;
        ((PopupWindow) anchor.getTag()).setWidth(width);
    }
}
