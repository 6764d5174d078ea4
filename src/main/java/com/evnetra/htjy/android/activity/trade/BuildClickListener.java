/*
 * Click handler for the market build form that walks an ordered chain of checks. It shows the
 * first failure as an alert dialog and stops there. Account state comes first, then the
 * commodity's open right for the chosen direction, then the lots field and the stop-loss field
 * when it is enabled. Only a form that passes every check reaches the confirm prompt or the direct
 * submit.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.view.View;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

/**
 * Checks the market build form; then opens the confirm prompt when TRADEPROMPT is on, else submits.
 */
class BuildClickListener implements View.OnClickListener {

	final BuildMarketPriceFragment fragment;

	BuildClickListener(BuildMarketPriceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String lots = fragment.quantityEdit.getText().toString();
		HashMap<String, String> rights = fragment.app.getExtraMap().get(fragment.stuffCode);
		if (!"N".equals(fragment.app.getAccountName())) {
			CommonUtils.showAlertDialog(fragment.context, "您的账户处于非正常状态，请确认账户状态！如果确认状态正常，请重新登录重试！");
		} else if (fragment.isBuyDirection && "0".equals(rights.get("B_O_P"))) {
			CommonUtils.showAlertDialog(fragment.context, "对不起，您没有此商品买入市建权限");
		} else if (!fragment.isBuyDirection && "0".equals(rights.get("S_O_P"))) {
			CommonUtils.showAlertDialog(fragment.context, "对不起，您没有此商品卖出市建权限");
		} else if (lots.length() <= 0) {
			CommonUtils.showAlertDialog(fragment.context, "手数不能为空");
		} else if (!CommonUtils.isDecimal(lots) || lots.contains(".")) {
			CommonUtils.showAlertDialog(fragment.context, "手数必须为整数");
		} else if (fragment.cutEnabled && !CommonUtils.isDecimal(fragment.cutPriceEdit.getText().toString())) {
			CommonUtils.showAlertDialog(fragment.context, "止损必须为数字，请输入数字");
		} else if (fragment.context.getSharedPreferences("set" + fragment.app.getTradeUserId(),
				Context.MODE_PRIVATE).getBoolean("TRADEPROMPT", true)) {
			fragment.showConfirmDialog();
		} else {
			fragment.submitTrade();
		}
	}
}
