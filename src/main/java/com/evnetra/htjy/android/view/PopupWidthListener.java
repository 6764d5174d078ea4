/*
 * Sizes the account popup after layout, when the anchor's width is known. While widget.enabled is
 * true, it sets the popup width to the anchor width, adding 25dp when deviceType is below 720. It
 * then flips enabled to false, so later layout passes leave the size alone.
 */
package com.evnetra.htjy.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evnetra.htjy.android.util.DensityUtil;

class PopupWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChangeAccountWidget widget;
    final View anchorView;
    final Context context;

    PopupWidthListener(ChangeAccountWidget widget, View anchorView, Context context) {
        this.widget = widget;
        this.anchorView = anchorView;
        this.context = context;
    }

    @Override
    public void onGlobalLayout() {
        if(widget.enabled) {
            int width;
            if(widget.deviceType < 720) {
                width = anchorView.getWidth() + DensityUtil.dip2px(context, 25f);
                widget.popup.setWidth(width);
            } else {
                width = anchorView.getWidth();
                widget.popup.setWidth(width);
            }
            widget.popup.setHeight(-2);
            widget.enabled = !widget.enabled;
        }
    }

}
