package com.evnetra.htjy.android.activity.trade;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

/**
 * Positive button of the stop-loss cancel dialog. It checks the quote and the user's right before
 * calling showMessage("1").
 */
class StopLossConfirmClick implements DialogInterface.OnClickListener {
	final StopLossCancelClick parent;

	StopLossConfirmClick(StopLossCancelClick parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The quote is found by the commodity code at rowIndex, so rowIndex must be inside
		// getHistoryList(). The quote map must exist and hold a "buy" entry, or this throws.
		HashMap<String, String> map = parent.detail.app
				.getPriceMap()
				.get(parent.detail.app.getHistoryList().get(parent.detail.rowIndex));
		// A buy price of "--" marks a quote with no usable data, so the action is refused with a
		// toast.
		if (map.get("buy").equals("--")) {
			Toast.makeText(parent.detail.context, "该商品信息异常,无法进行此操作",
					Toast.LENGTH_LONG).show();
		} else {
			HashMap<String, String> map2 = parent.detail.app.getExtraMap().get(
					parent.detail.app.getHistoryList().get(parent.detail.rowIndex));
			// Any value other than "0" under W_D_S_L_P allows the cancel. The rights map must hold
			// this key, or equals throws.
			String quanxian = map2.get("W_D_S_L_P");
			if (quanxian.equals("0")) {
				CommonUtils.showAlert(parent.detail.context, "对不起，您没有此商品撤销止损权限");
				return;
			}
			// Type "1" is the stop-loss variant. TakeProfitConfirmClick passes "2" for
			// take-profit.
			parent.detail.showMessage("1");
		}
	}
}
