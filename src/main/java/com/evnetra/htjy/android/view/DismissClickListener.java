/*
 * Closes the ConfirmDialog's prompt window on click, leaving its stored preferences untouched.
 */
package com.evnetra.htjy.android.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    DismissClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.promptWindow.dismiss();
    }

}
