/*
 * Routes clicks on the price detail screen's back, quick buy, quick sell, rotate and refresh
 * buttons to activity actions, matching each view by its resource id name. Buy and sell set the
 * activity's direction flag, then either open the quick order or, when the application does not
 * report ready, save the commodity info and start the login screen for a result. Rotating
 * dismisses the chart tip before switching to landscape.
 */
package com.evnetra.htjy.android.activity.price;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.trade.Login;
import com.evnetra.htjy.android.view.PriceDetailView;

class PriceDetailClickListener implements View.OnClickListener {
    final PriceDetailActivity activity;

    PriceDetailClickListener(PriceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceLookup.getViewId("ib_back")) {
            activity.onBackPressed();

        } else if (v.getId() == ResourceLookup.getViewId("btn_quick_buy")) {
            this.activity.isBuy = true;
            this.tradeOrLogin();

        } else if (v.getId() == ResourceLookup.getViewId("btn_quick_sale")) {
            this.activity.isBuy = false;
            this.tradeOrLogin();

        } else if (v.getId() == ResourceLookup.getViewId("ib_rotation")) {
            ((PriceDetailView) this.activity.chartView).hideTips();
            ((PriceDetailView) this.activity.chartView).markRotateTipShown();
            // Both timeline flags are cleared and pending tasks cancelled before the orientation
            // request, so the activity holds no loaded timeline state when landscape starts.
            this.activity.hasRamTimeLine = false;
            this.activity.isTimeLine = false;
            this.activity.cancelTasks();
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else if (v.getId() == ResourceLookup.getViewId("ib_refresh")) {
            this.activity.requestRefresh();
        }
    }

    private void tradeOrLogin() {
        // Quick trade opens only when the application reports ready; otherwise the login path
        // runs.
        if (this.activity.app.getReady()) {
            this.activity.openQuickBuy();
        } else {
            this.openLogin();
        }
    }

    private void openLogin() {
        // Commodity info is saved before the login screen starts; request code 5 is what the
        // activity's onActivityResult sees when login returns.
        this.activity.saveCommodityInfo();
        Intent intent = new Intent(this.activity.context, Login.class);
        this.activity.startActivityForResult(intent, 5);
    }
}
