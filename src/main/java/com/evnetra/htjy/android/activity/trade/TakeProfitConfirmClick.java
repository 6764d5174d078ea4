/*
 * Confirm handler that checks the quote and this commodity's permission before calling
 * showMessage("2") on the detail activity.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

class TakeProfitConfirmClick implements DialogInterface.OnClickListener {

	final TakeProfitCancelClick parent;

	TakeProfitConfirmClick(TakeProfitCancelClick parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HashMap<String, String> map = parent.detail.app
				.getPriceMap()
				.get(parent.detail.app.getHistoryList().get(parent.detail.rowIndex));
		// The quote map for the history entry at rowIndex must exist with a "buy" entry; "--"
		// means no usable quote.
		if (map.get("buy").equals("--")) {
			Toast.makeText(parent.detail.context, "该商品信息异常,无法进行此操作",
					Toast.LENGTH_LONG).show();
		} else {
			HashMap<String, String> map2 = parent.detail.app.getExtraMap().get(
					parent.detail.app.getHistoryList().get(parent.detail.rowIndex));
			String quanxian = map2.get("W_D_S_P_P");
			// A W_D_S_P_P value of "0" in the extra map means no permission, and the return stops
			// here; the entry must be present or equals throws.
			if (quanxian.equals("0")) {
				CommonUtils.showAlert(parent.detail.context, "对不起，您没有此商品撤销止盈权限");
				return;
			}
			parent.detail.showMessage("2");
		}
	}
}
