/*
 * Opens TipPriceListActivity over the LoginList screen. It passes the position and height of the
 * list's second visible row along with a tip text, using request code 201 and a fade transition.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.activity.price.TipPriceListActivity;
import com.evnetra.htjy.android.ResourceLookup;
import com.nineoldandroids.view.ViewHelper;

class TipPriceRunnable implements Runnable {
	
	final LoginList loginList;
	
	TipPriceRunnable(LoginList loginList) {
		this.loginList = loginList;
	}
	
	@Override
	public void run() {
		// Index 1 is the second child currently laid out, so the list must hold at least two
		// visible rows when this runs.
		View child = loginList.listView.getChildAt(1);
		ViewHelper.getX(child);
		float y = ViewHelper.getY(child);
		Intent intent = new Intent(loginList.context, TipPriceListActivity.class);
		// The title bar height is added to the row's y inside the list. For example, a row at 80
		// pixels under a 48 pixel bar gives 128.
		intent.putExtra("TipPriceListActivity.key_trans_start_y", y + loginList.getResources().getDimension(ResourceLookup.getDimenId("title_bar_height")));
		intent.putExtra("TipPriceListActivity.key_trans_height", child.getHeight());
		intent.putExtra("TipPriceListActivity.key_tip_text", "左滑可以删除账号或修改密码");
		loginList.startActivityForResult(intent, 201);
		loginList.overridePendingTransition(ResourceLookup.getAnimId("alpha_in"), ResourceLookup.getAnimId("alpha_out"));
	}
}
