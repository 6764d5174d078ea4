/*
 * Opens BuildActivity with action "homeabuild" for the tapped holding row. It passes as
 * "stuffcode" the value looked up in the app's shared params by the row's stuff name.
 */
package com.evnetra.htjy.android.entity;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.activity.trade.BuildActivity;

class BuildAClickListener implements View.OnClickListener {

	final GoodsItemView owner;
	
	BuildAClickListener(GoodsItemView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {		
		Intent intent = new Intent(owner.context , BuildActivity.class);
		intent.putExtra("stuffcode",
				owner.app.getSharedParams().get(owner.getData().getStuffName()));
		intent.setAction("homeabuild");
		owner.context.startActivity(intent);
	}
}
