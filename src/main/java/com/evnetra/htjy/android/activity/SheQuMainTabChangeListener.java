/*
 * Intercepts TabHost switches in SheQuMainTabActivity. Tab "jy" may require login, and every other
 * tab id is stored in activity.tabTag as the tab to fall back to.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.widget.TabHost;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.activity.trade.Login;

class SheQuMainTabChangeListener implements
        TabHost.OnTabChangeListener {
    final SheQuMainTabActivity activity;

    SheQuMainTabChangeListener(SheQuMainTabActivity activity) {
        this.activity = activity;
    }

    public void onTabChanged(String tabId) {

        if ("jy".equals(tabId)) {
            MyApplication app = (MyApplication) activity.getApplicationContext();
            // Only an explicit false blocks the tab, so a null ready flag lets the switch through.
            // When blocked, the TabHost returns to the last remembered tab before Login is started
            // with request code 5.
            if (app.getReady() != null && app.getReady() != true) {
                activity.getTabHost().setCurrentTabByTag(activity.tabTag);
                activity.startActivityForResult(
                        new Intent(activity, Login.class),
                        5);
            }
        } else {
            activity.tabTag = tabId;
        }
    }

}
