/*
 * Handles taps in the account drop-down of ChangeAccountWidget. Only ChangeAccountItemView rows
 * react; other ListItem kinds from the adapter are ignored. A tapped account that is auto-login
 * and already on the app's current platform and environment number does nothing. Any other account
 * opens LoginCode with its user id, password, environment and platform numbers, so the switch goes
 * through a login screen.
 */
package com.evnetra.htjy.android.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evnetra.htjy.android.activity.trade.LoginCode;
import com.evnetra.htjy.android.entity.ChangeAccountItemView;
import com.evnetra.htjy.android.entity.ListItem;

class AccountItemClickListener implements AdapterView.OnItemClickListener {

    final ChangeAccountWidget widget;

    AccountItemClickListener(ChangeAccountWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem item = widget.adapter.getEntity(position);
        if (item instanceof ChangeAccountItemView) {
            ChangeAccountItemView accountView = (ChangeAccountItemView) item;
            // All three conditions must hold to count as a match; for example, autoLogin "1" with
            // a different envirNumber still leads to the login screen.
            boolean matchEnvir = accountView.getData().getAutoLogin().equals("1") 
                    && accountView.getData().getPlatformNumber() == widget.app.getPlatformNumber()
                    && accountView.getData().getEnvirNumber() == widget.app.getEnvirNumber();
            if (!matchEnvir) {
                Intent intent = new Intent(widget.context, LoginCode.class);
                // The extra keys are plain strings, so whatever reads this intent has to use
                // exactly these names.
                intent.putExtra("userid", accountView.getData().getUserId());
                intent.putExtra("pwd", accountView.getData().getPassword());
                intent.putExtra("envirnumber", accountView.getData().getEnvirNumber());
                intent.putExtra("platformnumber", accountView.getData().getPlatformNumber());
                widget.context.startActivity(intent);
            }
        }
    }

}
