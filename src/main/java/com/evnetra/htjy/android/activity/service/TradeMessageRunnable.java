/*
 * Shows a system confirm dialog about a trade account, built from extras of an Intent and chosen
 * by type. Type 1 lists the account id, trade password and phone password extras under the app
 * name as title. Type 102 shows the "message" extra with a hint that the account can be reopened,
 * and adds a reopen button handled by ReopenAccountListener. Any other type shows nothing.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.Context;
import android.content.Intent;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 顯示交易開戶的對話窗
 */
class TradeMessageRunnable implements Runnable {
    /**
     * ReopenAccountListener reads this service for openUrl and uses it to start the next activity.
     */
    final TradeIntentService service;
    final int type;
    final Intent intent;
    final Context context;

    TradeMessageRunnable(TradeIntentService service, int type,
                         Intent intent, Context context) {
        this.service = service;
        this.type = type;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        if (this.type == 1) {
            String msg = "请牢记以下信息:\n交易账号:" + intent.getStringExtra("id") + "\n"
                    + "交易密码:" + intent.getStringExtra("tpwd") + "\n"
                    + "电话密码:" + intent.getStringExtra("ppwd");
            // Only a confirm button is given, with no listener, so pressing it just closes the
            // dialog.
            CommonUtils.showSystemConfirmDialog(context, context.getString(ResourceLookup.getStringId("app_name")), msg, "确定", null, null, null);
        } else if (type == 102) {
            String msg = intent.getStringExtra("message") + "  如果此帐号有问题您可以重新开户";
            ReopenAccountListener listener = new ReopenAccountListener(this);
            CommonUtils.showSystemConfirmDialog(context, "", msg, "确定", "重新开户", null, listener);
        }
    }
}
