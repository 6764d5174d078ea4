/*
 * Keeps ChangeAccountWidget in step with the active trading account. On a "changeaccount"
 * broadcast it shows the new user id masked to its last four characters, refreshes the environment
 * text, closes an open drop-down, reloads the accounts and notifies the adapter.
 */
package com.evnetra.htjy.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AccountChangeReceiver extends BroadcastReceiver {

    final ChangeAccountWidget widget;

    AccountChangeReceiver(ChangeAccountWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("changeaccount")) {
            final String userId = widget.app.getTradeUserId();
    
            // Example: user id "12345678" is shown as "****5678".
            widget.accountIdView.setText("****" + userId.substring(userId.length() - 4, userId.length()));
            widget.envirView.setText(widget.app.getCurrentPriceText());
    
            if (widget.popup != null && widget.popup.isShowing()) {
                widget.popup.dismiss();
            }
    
            widget.loadAccounts();
            widget.adapter.notifyDataSetChanged();
        }
    }

}
