/*
 * Cancel handler of the delete confirmation that AccountDeleteClickListener shows. It only
 * dismisses the dialog and leaves the account in place.
 */
package com.evnetra.htjy.android.entity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AccountDeleteClickListener owner;

    DismissDialogListener(AccountDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
