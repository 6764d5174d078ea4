/*
 * Validates the stop-loss and take-profit prices entered on the appointed-price fragment when its
 * confirm button is clicked, and only then moves on to the order step. The checks run in a fixed
 * order, and the first failure shows an alert and returns. The order is: reference values, account
 * state, empty inputs, permissions for stuffCode from the extra map, the chosen hold, then number
 * format, scale and range, and finally which side of the reference each price lies on. The
 * listener keeps no state of its own; it reads the fragment's views, flags and app. When every
 * check passes, the TRADEPROMPT preference chooses between confirmDrop and fetchPrices.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 指定价格确认按钮
 *
 */
class AppointPriceConfirmClickListener implements View.OnClickListener {
	/** 外部类引用 */
	final DropActivityAppointPriceFragment appointFragment;

	AppointPriceConfirmClickListener(DropActivityAppointPriceFragment frag) {
		appointFragment = frag;
	}

	@Override
	public void onClick(View v) {
		// The preferences file name is "set" plus the trade user id, so the prompt setting is kept
		// per user. TRADEPROMPT defaults to true when it was never written, so a new user gets the
		// confirmDrop path.
		SharedPreferences settings = appointFragment.context.getSharedPreferences("set" + appointFragment.app.getTradeUserId(), Context.MODE_PRIVATE);
		Boolean tishi = settings.getBoolean(
				"TRADEPROMPT", true);// 下单是否弹提示
		// The reference view of each checked box must hold a number here, because the comparisons
		// at the end parse it again with no catch.
		try {
			// Only the reference of a checked box is parsed, so an unchecked side may show any
			// text.
			if (appointFragment.stopLoseCheck.isChecked())
				Double.parseDouble(appointFragment.stopLoseValueView.getText().toString());
			if (appointFragment.stopEarnCheck.isChecked())
				Double.parseDouble(appointFragment.stopEarnValueView.getText().toString());
		} catch (NumberFormatException e) {
			CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u76c8\u6216\u6b62\u635f\u4ef7\u4e0d\u6b63\u786e");
			e.printStackTrace();
			return;
		}

		// Any account name other than exactly "N" stops here, including null, because equals is
		// called on the literal.
		if (!"N".equals(appointFragment.app.getAccountName())) {
			CommonUtils.showAlertDialog(appointFragment.context, "\u60a8\u7684\u8d26\u6237\u72b6\u6001\u5904\u4e8e\u975e\u6b63\u5e38\u72b6\u6001  \u8bf7\u786e\u8ba4\u8d26\u6237\u72b6\u6001");
			return;
		}
		// This fails only when both edit fields are empty; text in either field passes, whether or
		// not its box is checked.
		if (appointFragment.stopEarnEdit.getText().toString().length() <= 0 && appointFragment.stopLoseEdit.getText().toString().length() <= 0) {
			CommonUtils.showAlertDialog(appointFragment.context, "\u8bf7\u8bbe\u7f6e\u6b62\u635f\u6b62\u76c8");
			return;
		}

		// --------止盈买入
		if (appointFragment.stopEarnCheck.isChecked() && appointFragment.isBuy
				&& (appointFragment.app.getExtraMap().get(appointFragment.stuffCode).get("B_S_P")).equals("0")) {
			// Each permission check looks up stuffCode in the extra map and treats "0" as denied.
			// B_ keys are checked when isBuy is set, S_ keys otherwise. The map must hold an entry
			// with these keys for stuffCode, because the value is dereferenced directly.
			CommonUtils.showAlertDialog(appointFragment.context, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u6b64\u5546\u54c1\u4e70\u5165\u6b62\u76c8\u6743\u9650");
			return;
		}
		// --------止盈卖出
		if (appointFragment.stopEarnCheck.isChecked() && !appointFragment.isBuy
				&& (appointFragment.app.getExtraMap().get(appointFragment.stuffCode).get("S_S_P")).equals("0")) {
			CommonUtils.showAlertDialog(appointFragment.context, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u6b64\u5546\u54c1\u5356\u51fa\u6b62\u76c8\u6743\u9650");
			return;
		}
		// --------止损买入
		if (appointFragment.stopLoseCheck.isChecked() && appointFragment.isBuy
				&& (appointFragment.app.getExtraMap().get(appointFragment.stuffCode).get("B_S_L")).equals("0")) {
			CommonUtils.showAlertDialog(appointFragment.context, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u6b64\u5546\u54c1\u4e70\u5165\u6b62\u635f\u6743\u9650  ");
			return;
		}
		//判断对应持仓单是否选择
		if(appointFragment.holdIdView.getText().toString().equals("\u8bf7\u9009\u62e9\u6301\u4ed3\u5355")){
			// The hold view still showing its placeholder text means no hold was chosen. This
			// check sits between the buy and sell stop-loss permission checks, so the sell
			// stop-loss permission alert can only appear once a hold is chosen.
			CommonUtils.showAlertDialog(appointFragment.context, "\u8bf7\u9009\u62e9\u6301\u4ed3\u5355");
			return ;
		}
		// -------止损卖出
		if (appointFragment.stopLoseCheck.isChecked() && !appointFragment.isBuy
				&& appointFragment.app.getExtraMap().get(appointFragment.stuffCode).get("S_S_L").equals("0")) {
			CommonUtils.showAlertDialog(appointFragment.context, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u6b64\u5546\u54c1\u5356\u51fa\u6b62\u635f\u6743\u9650");
			return;
		}

		// Each checked field goes through four checks in this order: isDecimal, scale, greater
		// than 0, and below 100000000. The later parses rely on isDecimal having accepted the
		// text.
		if (appointFragment.stopEarnCheck.isChecked() && !CommonUtils.isDecimal(appointFragment.stopEarnEdit.getText().toString())) {
			CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u76c8\u5fc5\u987b\u4e3a\u6570\u5b57");
			return;
		}
		// The allowed decimal count is countDecimalPlaces of item 12 of the category map entry for
		// stuffCode. The same count is put into the alert text.
		if (appointFragment.stopEarnCheck.isChecked()
				&& !CommonUtils.isScaleWithin(appointFragment.stopEarnEdit.getText().toString(),
						CommonUtils.countDecimalPlaces(appointFragment.app.getCategoryMap().get(appointFragment.stuffCode).get(12)))) {
			CommonUtils.showAlertDialog(appointFragment.context,
					"\u6b62\u76c8\u4ef7\u683c\u6700\u591a\u4e3a" + CommonUtils.countDecimalPlaces(appointFragment.app.getCategoryMap().get(appointFragment.stuffCode).get(12)) + "\u4f4d\u5c0f\u6570");
			return;
		}
		if (appointFragment.stopEarnCheck.isChecked() && (Double.parseDouble(appointFragment.stopEarnEdit.getText().toString()) <= 0)) {
			CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u76c8\u4ef7\u683c\u5e94\u5927\u4e8e0\uff0c\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6b62\u76c8\u4ef7\u683c");
			return;
		}
		// The upper bound is exclusive: 99999999.99 passes and 100000000 is rejected. Together
		// with the previous check, accepted values lie strictly between 0 and 100000000.
		if (appointFragment.stopEarnCheck.isChecked() && (Double.parseDouble(appointFragment.stopEarnEdit.getText().toString()) >= 100000000)) {
			CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u76c8\u4ef7\u683c\u4e0a\u9650\u4e3a1\u4ebf\uff0c\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6b62\u76c8\u4ef7\u683c");
			return;
		}
		// The same four checks follow for the stop-loss field, with the same decimal count and
		// bounds.
		if (appointFragment.stopLoseCheck.isChecked() && !CommonUtils.isDecimal(appointFragment.stopLoseEdit.getText().toString())) {
			CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u635f\u5fc5\u987b\u4e3a\u6570\u5b57");
			return;
		}
		if (appointFragment.stopLoseCheck.isChecked()
				&& !CommonUtils.isScaleWithin(appointFragment.stopLoseEdit.getText().toString(),
						CommonUtils.countDecimalPlaces(appointFragment.app.getCategoryMap().get(appointFragment.stuffCode).get(12)))) {
			CommonUtils.showAlertDialog(appointFragment.context,
					"\u6b62\u635f\u4ef7\u683c\u6700\u591a\u4e3a" + CommonUtils.countDecimalPlaces(appointFragment.app.getCategoryMap().get(appointFragment.stuffCode).get(12)) + "\u4f4d\u5c0f\u6570");
			return;
		}
		if (appointFragment.stopLoseCheck.isChecked() && (Double.parseDouble(appointFragment.stopLoseEdit.getText().toString()) <= 0)) {
			CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u635f\u4ef7\u683c\u5e94\u5927\u4e8e0\uff0c\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6b62\u635f\u4ef7\u683c");
			return;
		}
		if (appointFragment.stopLoseCheck.isChecked() && (Double.parseDouble(appointFragment.stopLoseEdit.getText().toString()) >= 100000000)) {
			CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u635f\u4ef7\u683c\u4e0a\u9650\u4e3a1\u4ebf\uff0c\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6b62\u635f\u4ef7\u683c");
			return;
		}
		// 只做止盈
		if (appointFragment.stopEarnCheck.isChecked() && !appointFragment.stopLoseCheck.isChecked()) {
			// Only take-profit is checked. For a buy the price must be strictly below
			// stopEarnValueView; for a sell it must be strictly above. Example: with a reference
			// of 10.50, a buy at 10.00 passes and a buy at 10.50 is rejected as equal.
			if (appointFragment.isBuy) {
				if (Double.parseDouble(appointFragment.stopEarnEdit.getText().toString()) >= Double.parseDouble(appointFragment.stopEarnValueView.getText()
						.toString())) {
					CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u76c8\u4ef7\u683c\u4e0d\u7b26\u5408\u89c4\u5b9a \u8bf7\u91cd\u65b0\u8f93\u5165");
					return;
				} else {
					// The tishi value read at the top decides this step: true calls confirmDrop,
					// and false goes straight to fetchPrices.
					if (tishi) {
						appointFragment.confirmDrop();
					} else {
						appointFragment.fetchPrices();
					}
				}
			} else {
				if (Double.parseDouble(appointFragment.stopEarnEdit.getText().toString()) <= Double.parseDouble(appointFragment.stopEarnValueView.getText()
						.toString())) {
					CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u76c8\u4ef7\u683c\u4e0d\u7b26\u5408\u89c4\u5b9a \u8bf7\u91cd\u65b0\u8f93\u5165");
					return;
				} else {
					if (tishi) {
						appointFragment.confirmDrop();
					} else {
						appointFragment.fetchPrices();
					}
				}
			}
			// 只做止损
		} else if (appointFragment.stopLoseCheck.isChecked()
				&& !appointFragment.stopEarnCheck.isChecked()) {
			// Only stop-loss is checked, and the direction is reversed. A buy needs a price
			// strictly above stopLoseValueView, and a sell needs one strictly below. Example: with
			// a buy reference of 8.00, 8.20 passes and 7.90 is rejected.
			if (appointFragment.isBuy) {
				if (Double.parseDouble(appointFragment.stopLoseEdit.getText().toString()) <= Double.parseDouble(appointFragment.stopLoseValueView.getText()
						.toString())) {
					CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u635f\u4ef7\u683c\u4e0d\u7b26\u5408\u89c4\u5b9a \u8bf7\u91cd\u65b0\u8f93\u5165");
					return;
				} else {
					if (tishi) {
						appointFragment.confirmDrop();
					} else {
						appointFragment.fetchPrices();
					}
				}
			} else {
				if (Double.parseDouble(appointFragment.stopLoseEdit.getText().toString()) >= Double.parseDouble(appointFragment.stopLoseValueView.getText()
						.toString())) {
					CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u635f\u4ef7\u683c\u4e0d\u7b26\u5408\u89c4\u5b9a \u8bf7\u91cd\u65b0\u8f93\u5165");
					return;
				} else {
					if (tishi) {
						appointFragment.confirmDrop();
					} else {
						appointFragment.fetchPrices();
					}
				}
			}
			// 同时做止盈和止损
		} else if (appointFragment.stopLoseCheck.isChecked()
				&& appointFragment.stopEarnCheck.isChecked()) {
			// Both boxes are checked. The stop-loss rule is tested first, so its alert is shown
			// when both prices are wrong. If neither box is checked, none of the three branches
			// matches and the click ends with no alert and no order.
			if (appointFragment.isBuy) {
				if (Double.parseDouble(appointFragment.stopLoseEdit.getText().toString()) <= Double.parseDouble(appointFragment.stopLoseValueView.getText()
						.toString())) {
					CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u635f\u4ef7\u683c\u4e0d\u7b26\u5408\u89c4\u5b9a \u8bf7\u91cd\u65b0\u8f93\u5165");
					return;
				}
				if (Double.parseDouble(appointFragment.stopEarnEdit.getText().toString()) >= Double.parseDouble(appointFragment.stopEarnValueView.getText()
						.toString())) {
					CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u76c8\u4ef7\u683c\u4e0d\u7b26\u5408\u89c4\u5b9a \u8bf7\u91cd\u65b0\u8f93\u5165");
					return;
				} else {
					if (tishi) {
						appointFragment.confirmDrop();
					} else {
						appointFragment.fetchPrices();
					}
				}
			} else {
				if (Double.parseDouble(appointFragment.stopLoseEdit.getText().toString()) >= Double.parseDouble(appointFragment.stopLoseValueView.getText()
						.toString())) {
					CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u635f\u4ef7\u683c\u4e0d\u7b26\u5408\u89c4\u5b9a \u8bf7\u91cd\u65b0\u8f93\u5165");
					return;
				}
				if (Double.parseDouble(appointFragment.stopEarnEdit.getText().toString()) <= Double.parseDouble(appointFragment.stopEarnValueView.getText()
						.toString())) {
					CommonUtils.showAlertDialog(appointFragment.context, "\u6b62\u76c8\u4ef7\u683c\u4e0d\u7b26\u5408\u89c4\u5b9a \u8bf7\u91cd\u65b0\u8f93\u5165");
					return;
				} else {
					if (tishi) {
						appointFragment.confirmDrop();
					} else {
						appointFragment.fetchPrices();
					}
				}
			}
		}
	}
}
