/*
 * Routes clicks on the service screen's views by comparing the clicked view's id with ids looked
 * up by resource name. The user-info item opens HtAdminActivity and the register item opens
 * MessageVerify. The add and manage account items open Login and LoginList. The login item first
 * stops the flavour-specific login service and then opens HtLoginActivity. Clicks on any other
 * view do nothing.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.trade.Login;
import com.evnetra.htjy.android.activity.trade.LoginList;
import com.evnetra.htjy.android.activity.trade.MessageVerify;
import com.evnetra.htjy.android.flavor.resolver.FlavorServiceResolver;

public class ServiceClickListener implements View.OnClickListener {
    final HtServiceActivity activity;

    protected ServiceClickListener(HtServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Ids are resolved by name through ResourceLookup on every click, so the layout's view
        // names must match these strings.
        if (v.getId() == ResourceLookup.getViewId("layout_userinfo")) {
            Intent intent = new Intent(this.activity.context, HtAdminActivity.class);
            this.activity.context.startActivity(intent);
        } else if (v.getId() == ResourceLookup.getViewId("tv_register_account")) {
            activity.startActivity(new Intent(activity.context, MessageVerify.class));
        } else if (v.getId() == ResourceLookup.getViewId("tv_add_account")) {
            activity.startActivity(new Intent(activity.context, Login.class));
        } else if (v.getId() == ResourceLookup.getViewId("tv_manage_account")) {
            activity.startActivity(new Intent(activity.context, LoginList.class));
        } else if (v.getId() == ResourceLookup.getViewId("layout_login")) {
            // The service class comes from FlavorServiceResolver, so which service is stopped
            // depends on the build flavour; it is stopped before HtLoginActivity starts.
            Class<?> loginService = FlavorServiceResolver.getLoginService(this.activity.context);
            this.activity.stopService(new Intent(this.activity.context, loginService));

            Intent intent = new Intent(this.activity.context, HtLoginActivity.class);
            this.activity.context.startActivity(intent);
        }
    }
}
