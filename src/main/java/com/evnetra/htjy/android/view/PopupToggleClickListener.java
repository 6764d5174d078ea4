/*
 * Toggles the account drop-down: a click dismisses the popup if it is showing, and otherwise shows
 * it anchored below the clicked view.
 */
package com.evnetra.htjy.android.view;

import android.view.View;

class PopupToggleClickListener implements View.OnClickListener {

    final ChangeAccountWidget widget;

    PopupToggleClickListener(ChangeAccountWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        if (widget.popup != null && widget.popup.isShowing()) {
            widget.popup.dismiss();
        } else {
            widget.popup.showAsDropDown(v);
        }
    }

}
