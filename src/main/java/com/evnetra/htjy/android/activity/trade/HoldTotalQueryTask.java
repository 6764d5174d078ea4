/*
 * Queries position totals in the background for the market-price fragment, reached through the
 * click listener that created the task. On success it opens QueryHoldTotal; otherwise it toasts
 * the server message. The progress dialog is stored on the fragment in onPreExecute and dismissed
 * in showHoldTotal before the outcome is checked. The Boolean from doInBackground is always false,
 * so only resultMap decides the outcome.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.w3c.dom.Element;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 查询持仓总量异步处理
 *
 */
class HoldTotalQueryTask extends AsyncTask<Void, Void, Boolean> {
	/** 外部类引用 */
	final MarketPriceHoldTotalClickListener parentListener;
	/** 返回结果 */
	HashMap<String, Object> resultMap = new HashMap<String, Object>();

	HoldTotalQueryTask(MarketPriceHoldTotalClickListener parent) {
		parentListener = parent;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		parentListener.marketFragment.dialog = CommonUtils.showProgressDialog(parentListener.marketFragment.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Element holdTotalRequest = parentListener.marketFragment.dataService.holdQueryRequest(1, "1000");
		resultMap = parentListener.marketFragment.dataService.parseDailyPosition(holdTotalRequest);
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showHoldTotal(result);
	}

	protected void showHoldTotal(Boolean showResult) {
		super.onPostExecute(showResult);
		if (parentListener.marketFragment.dialog != null && parentListener.marketFragment.dialog.isShowing()) {
			parentListener.marketFragment.dialog.dismiss();
		}
		// parseDailyPosition must store a Boolean under "result", since it is unboxed directly.
		if ((Boolean) resultMap.get("result")) {// 查询成功
			Intent intent = new Intent();
			intent.setClass(parentListener.marketFragment.context, QueryHoldTotal.class);
			// The intent carries no extras; the parsed map is used here only for its success flag
			// and message.
			parentListener.marketFragment.startActivityForResult(intent, 1);
		} else {
			CommonUtils.showToast(parentListener.marketFragment.context, (String) resultMap.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
