/*
 * Dialog button handler that does nothing, so pressing the button only lets the dialog close; the
 * parent reference is not read here.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final ServiceMenuClickListener parent;

    EmptyDialogClickListener(ServiceMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //nothing
    }
}
