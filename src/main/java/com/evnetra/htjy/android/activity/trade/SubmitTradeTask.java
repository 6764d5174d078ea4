/*
 * Places an order from the quick trade screen off the main thread. doInBackground builds an order
 * request from the commodity number, buy/sell side and hand count, and quickMode chooses the fifth
 * argument. After a successful order it also requests and parses the day's positions.
 * onPostExecute closes the progress dialog, shows a success toast and sets result 1 on the
 * activity, or shows the server's message.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

class SubmitTradeTask extends AsyncTask<Void, Void, Boolean> {
	
	HashMap<String,Object> resultMap = new HashMap<String,Object>();
	
	final QuickBuySaleActivity activity;
	
	SubmitTradeTask(QuickBuySaleActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.dialog = CommonUtils.showProgressDialog(activity.context, "");
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		TradeApi commonOrderService = null;
		// Only modes 1 and 2 send an order, and they differ only in the fifth argument, true or
		// false. With any other mode resultMap stays the empty map, so the check below fails and
		// the service is never used.
		if(activity.quickMode == 1){
			commonOrderService = new TradeApi(activity.context);
			// The hand count is sent as the raw text of handEditText.
			resultMap = commonOrderService.parseOptionalResult(commonOrderService.buildOrderRequest(activity.commodityNumber, activity.isBuy, activity.handEditText.getText().toString(), "65535", true, "1", ""));
		}else if(activity.quickMode == 2){
			commonOrderService = new TradeApi(activity.context);
			resultMap = commonOrderService.parseOptionalResult(commonOrderService.buildOrderRequest(activity.commodityNumber, activity.isBuy, activity.handEditText.getText().toString(), "65535", false, "1", ""));
		}
		// Boolean.TRUE.equals handles a null or missing "result" entry and simply reads it as
		// failure.
		if(resultMap != null && Boolean.TRUE.equals(resultMap.get("result"))){
			// The parsed positions are not kept in this task.
			commonOrderService.parseDailyPosition(commonOrderService.holdQueryRequest(1, "1000"));
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		if(activity.dialog!=null&&activity.dialog.isShowing()){
			activity.dialog.dismiss();
		}
		// A null map means parsing produced nothing, which is shown as a server data failure.
		if(resultMap != null){
			if(Boolean.TRUE.equals(resultMap.get("result"))){
				CommonUtils.showToast(activity.context,"交易成功", Toast.LENGTH_SHORT);
				// Result code 1 tells the calling activity that an order went through.
				activity.setResult(1);
			}else{
				CommonUtils.showToast(activity.context,(String)resultMap.get("message"), Toast.LENGTH_SHORT);
			}
		}else{
			CommonUtils.showToast(activity.context,"服务器返回数据失败", Toast.LENGTH_SHORT);
		}
	}
}
