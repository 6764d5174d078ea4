/*
 * Places a market close order for the fragment's stuffCode in the background, optionally followed
 * by a backhand order. On success it updates the hand range and closes the activity. canDrop picks
 * between two forms of the first request: type "1" with no hold id, or type "2" with the hold id
 * from holdIdText. A backhand order is sent only after the first order succeeds, and its parsed
 * result replaces resultMap, so the screen reports the later order. The checkbox states are
 * captured when the task is built, while the text inputs are read later on the background thread.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.w3c.dom.Element;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 市价委托异步处理
 *
 */
class MarketPriceOrderTask extends AsyncTask<Void, Void, Boolean> {

	/** 交易处理片段引用 */
	final DropActivityMarketPriceFragment marketFragment;
	/** 返回结果 */
	HashMap<String, Object> resultMap = new HashMap<String, Object>();
	/** 是否止损 */
	Boolean stopLossChecked;
	/** 是否反手建仓 */
	Boolean backhandEnabled;

	MarketPriceOrderTask(DropActivityMarketPriceFragment frag) {
		marketFragment = frag;
		// These are captured at construction, so toggling the boxes after the task is created has
		// no effect on this run.
		stopLossChecked = marketFragment.cutCheckBox.isChecked();
		backhandEnabled = marketFragment.backBuildCheckBox.isChecked();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		marketFragment.dialog = CommonUtils.showProgressDialog(marketFragment.getActivity(), "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// When canDrop is set, the first request passes false, type "1" and an empty hold id. The
		// stop-loss value is the cutInput text when the box was checked, else the fixed "65535".
		if (marketFragment.canDrop) {// 正常平仓,包括减仓
			// 平仓请求
			Element orderRequest = marketFragment.dataService.buildOrderRequest(marketFragment.stuffCode, marketFragment.isBuy, marketFragment.allowOperationInput.getText()
					.toString(), stopLossChecked ? marketFragment.cutInput.getText().toString() : "65535", false, "1", "");
			resultMap = marketFragment.dataService.parseOptionalResult(orderRequest);
			if ((Boolean) resultMap.get("result")) {
				// The backhand request passes true, type "2" and the hold id, and takes its hand
				// count from backBuildInput instead of allowOperationInput.
				if (backhandEnabled) {
					// 进行反手建仓
					Boolean backhandStopLoss = stopLossChecked;
					orderRequest = marketFragment.dataService.buildOrderRequest(marketFragment.stuffCode, marketFragment.isBuy, marketFragment.backBuildInput.getText()
							.toString(), backhandStopLoss ? marketFragment.cutInput.getText().toString() : "65535", true, "2", marketFragment.holdIdText.getText()
							.toString());
					resultMap = marketFragment.dataService.parseOptionalResult(orderRequest);
					// "backhand" starts as "false" and becomes "true" only if the backhand order
					// succeeds. The key exists only when the first order succeeded and a backhand
					// was sent.
					resultMap.put("backhand", "false");
					if ((Boolean) resultMap.get("result")) {// 反手建仓成功
						resultMap.put("backhand", "true");
					}
				}
				// The activity is told to refresh once the first order succeeds, whether or not
				// the backhand order did.
				notifyActivity();
			}

		} else {// 降仓
			// When canDrop is false, the first request already uses type "2" with the hold id. The
			// backhand step that follows is the same as above.
			Element orderRequest = marketFragment.dataService.buildOrderRequest(marketFragment.stuffCode, marketFragment.isBuy, marketFragment.allowOperationInput.getText()
					.toString(), stopLossChecked ? marketFragment.cutInput.getText().toString() : "65535", false, "2", marketFragment.holdIdText.getText()
					.toString());
			resultMap = marketFragment.dataService.parseOptionalResult(orderRequest);
			if ((Boolean) resultMap.get("result")) {
				if (backhandEnabled) {
					// 进行反手建仓
					Boolean backhandStopLoss = stopLossChecked;
					orderRequest = marketFragment.dataService.buildOrderRequest(marketFragment.stuffCode, marketFragment.isBuy, marketFragment.backBuildInput.getText()
							.toString(), backhandStopLoss ? marketFragment.cutInput.getText().toString() : "65535", true, "2", marketFragment.holdIdText.getText()
							.toString());
					resultMap = marketFragment.dataService.parseOptionalResult(orderRequest);
					resultMap.put("backhand", "false");
					if ((Boolean) resultMap.get("result")) {// 反手建仓成功
						resultMap.put("backhand", "true");
					}
				}
				notifyActivity();
			}
		}
		return false;
	}

	private void notifyActivity() {
		((DropActivity) marketFragment.getActivity()).refreshFragment(marketFragment, marketFragment.dataService);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected void showResult(Boolean showResult) {
		super.onPostExecute(showResult);
		if (marketFragment.dialog != null && marketFragment.dialog.isShowing()) {
			marketFragment.dialog.dismiss();
		}
		if ((Boolean) resultMap.get("result")) {// 交易成功
			CommonUtils.showToast(marketFragment.context, "\u4ea4\u6613\u6210\u529f", Toast.LENGTH_SHORT);
			// 手数调整
			int inputHands = Integer.valueOf(marketFragment.allowOperationInput.getText().toString());
			int leftHands = Integer.valueOf(marketFragment.quantity) - inputHands;
			if (leftHands > 0) {
				marketFragment.handRangeText.setText("\u624b\u6570\u8303\u56f4:1~" + leftHands);
			} else {
				marketFragment.holdAveText.setText("--");
				marketFragment.handRangeText.setText("\u624b\u6570\u8303\u56f4:0~0");
			}
			// If arguments exist they must contain "type", since equals is called on it directly.
			// QUICKDROP sets RESULT_OK; anything else, or no arguments, sets 59.
			if (marketFragment.getArguments() != null) {
				if (marketFragment.getArguments().getString("type").equals("QUICKDROP")) {
					marketFragment.getActivity().setResult(Activity.RESULT_OK);
				} else {
					marketFragment.getActivity().setResult(59);
				}
			} else {
				marketFragment.getActivity().setResult(59);
			}
			marketFragment.getActivity().finish();
		} else if (resultMap.get("backhand") != null) {
			if (resultMap.get("backhand").equals("true")) {// 平仓、反手都成功
				CommonUtils.showToast(marketFragment.context, "\u4ea4\u6613\u6210\u529f", Toast.LENGTH_SHORT);
			} else {
				CommonUtils.showToast(marketFragment.context, "\u5e02\u4ef7\u5e73\u4ed3\u6210\u529f\uff0c\u53cd\u624b\u5efa\u4ed3\u672a\u6210\u529f\n" + resultMap.get("message"), Toast.LENGTH_SHORT);
			}
		} else {
			CommonUtils.showToast(marketFragment.context, (String) resultMap.get("message"), Toast.LENGTH_SHORT);
		}
	}

}
