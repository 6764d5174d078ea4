/*
 * Dispatches clicks on a service activity's menu items by comparing view ids with ids looked up by
 * name. The Weibo and WeChat items open their pages. The calculator item opens AnalogCalActivity
 * only when app3.getReady() is true; otherwise it shows an alert asking the user to log in. The
 * check-update item calls the activity's checkUpdate, and the protocol and about items open their
 * pages. Any unmatched view is ignored.
 */
package com.evnetra.htjy.android.activity.service;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class ServiceMenuClickListener implements View.OnClickListener {
    final AbstractServiceActivity activity;

    ServiceMenuClickListener(AbstractServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceLookup.getViewId("layout_weibo")) {
            Intent intent = new Intent(activity.context, WeiboActivity.class);
            activity.context.startActivity(intent);
        } else if (v.getId() == ResourceLookup.getViewId("layout_weixin_public")) {
            Intent intent = new Intent(activity.context, WeixinActivity.class);
            activity.context.startActivity(intent);
        } else if (v.getId() == ResourceLookup.getViewId("layout_monijisuan_public")) {
            // When getReady() is false the calculator is not opened at all; the user sees only the
            // alert.
            if (activity.app3.getReady()) {
                Intent intent = new Intent(activity.context, AnalogCalActivity.class);
                activity.context.startActivity(intent);
            } else {
                // The alert's only button uses EmptyDialogClickListener, so pressing OK just
                // closes it.
                new AlertDialog.Builder(activity.context)
                        .setTitle("功能提示")
                        .setMessage("您必须先登录,才能使用计算器")
                        .setIcon(ResourceLookup.getDrawableId("ic_launcher"))
                        .setPositiveButton("确定", new EmptyDialogClickListener(this))
                        .create().show();
            }
        } else if (v.getId() == ResourceLookup.getViewId("layout_checkupdate")) {
            // checkUpdate belongs to the activity, which shows the result of the update check
            // itself.
            activity.checkUpdate();
        } else if (v.getId() == ResourceLookup.getViewId("layout_protocol")) {
            Intent intent = new Intent(activity.context, UseDealActivity.class);
            activity.startActivity(intent);
        } else if (v.getId() == ResourceLookup.getViewId("layout_about")) {
            Intent intent = new Intent(activity.context, AboutActivity.class);
            activity.startActivity(intent);
        }
    }
}
