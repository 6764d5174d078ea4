/*
 * Dismiss listener that does nothing when its popup window closes.
 */
package com.evnetra.htjy.android.util;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener{
    @Override
    public void onDismiss() {
    }
}
