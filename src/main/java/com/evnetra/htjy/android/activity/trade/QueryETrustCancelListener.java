/*
 * Handles the cancel button on the entrust detail screen. Repeat clicks are dropped, the product's
 * permission entry is checked, and only then is a confirmation dialog shown whose positive button
 * runs QueryETrustCancelConfirmListener.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.AlertDialog;
import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

class QueryETrustCancelListener implements View.OnClickListener{
	final QueryETrustDe detail;
	QueryETrustCancelListener(QueryETrustDe detail) {
		this.detail = detail;
	}
	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		// ignore clicks within 400 ms of the previous one
		if (currentTime - detail.orderId > 400L) {
			// detail.orderId is reused here to hold the time of the last accepted click.
			detail.orderId = currentTime;
			// The extra map must hold an entry for detail.contractCode; a "W_D_T_P" value of "0"
			// there blocks the cancel.
			if (((String) ((HashMap) detail.app.getExtraMap().get(detail.contractCode)).get("W_D_T_P")).equals("0")) {
				CommonUtils.showAlertDialog(detail.context, "对不起，您没有此商品撤销指价委托单的权限");
			} else {
				new AlertDialog.Builder(detail.context)
					.setTitle(ResourceLookup.getStringId("alert"))
					.setMessage(ResourceLookup.getStringId("comfimcancletruse"))
					.setPositiveButton(ResourceLookup.getStringId("confirm"), 
										new QueryETrustCancelConfirmListener(this))
					.setNegativeButton(ResourceLookup.getStringId("cancel"), null)
					.show();
			}
		}
	}
}
