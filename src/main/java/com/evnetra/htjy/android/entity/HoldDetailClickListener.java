/*
 * Opens QueryHoldTotalDe with action "homedetail" for a holding row, passing its stuff name and
 * direction text. Unlike the other row buttons, it sends the name itself rather than the looked-up
 * stuff code.
 */
package com.evnetra.htjy.android.entity;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.activity.trade.QueryHoldTotalDe;

class HoldDetailClickListener implements View.OnClickListener {

    final GoodsItemView owner;

    HoldDetailClickListener(GoodsItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {       
        Intent intent = new Intent(owner.context , QueryHoldTotalDe.class);
        intent.putExtra("stuffname", owner.getData().getStuffName());
        intent.putExtra("buyorsell", owner.getData().getDirection());
        intent.setAction("homedetail");
        owner.context.startActivity(intent);
    }
}
