/*
 * Handler for the "reopen account" button of the dialog from TradeMessageRunnable. It opens
 * MessageVerify, passing the service's openUrl as "url" and force_reopen set to true.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnetra.htjy.android.activity.trade.MessageVerify;

class ReopenAccountListener implements DialogInterface.OnClickListener {
    final TradeMessageRunnable parent;

    ReopenAccountListener(TradeMessageRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(parent.context, MessageVerify.class);
        // The activity is started through parent.service rather than from an activity's own task,
        // so it carries FLAG_ACTIVITY_NEW_TASK, which Android requires when the caller is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", parent.service.openUrl);
        intent.putExtra("force_reopen", true);
        parent.service.startActivity(intent);
    }
}
