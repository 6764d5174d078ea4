/*
 * Opens DropActivity with action "HOMEDROP" for a holding row. It passes the stuff code, average
 * price, quantity text and an isbuy flag.
 */
package com.evnetra.htjy.android.entity;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.activity.trade.DropActivity;

class DropClickListener implements View.OnClickListener {

    final GoodsItemView owner;

    DropClickListener(GoodsItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {       
        Intent intent = new Intent(owner.context , DropActivity.class);
        intent.putExtra("stuffcode",
                owner.app.getSharedParams().get(owner.getData().getStuffName()));
        // isbuy is false for a "多" row and true for any other direction text, including an empty
        // one.
        intent.putExtra("isbuy", !owner.getData().getDirection().equals("多"));
        intent.putExtra("handaveprice", owner.getData().getAvgPrice());
        intent.putExtra("number", owner.getData().getQuantityText());
        intent.setAction("HOMEDROP");
        owner.context.startActivity(intent);
    }
}
