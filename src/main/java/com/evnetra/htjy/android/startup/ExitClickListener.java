/*
 * Dialog click listener that finishes the owner's activity and then ends the process with exit
 * status 0, whichever button index was clicked.
 */
package com.evnetra.htjy.android.startup;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final BaseStartupActivity owner;

    ExitClickListener(BaseStartupActivity startupActivity) {
        owner = startupActivity;
    }

    public void onClick(DialogInterface dialog, int i) {
        owner.activity.finish();
        System.exit(0);
    }
}
