/*
 * Loads commodity details for the history entry at pendingCount off the main thread, then opens
 * the detail screen or shows the server's message. onPreExecute puts a progress dialog on
 * StuffInfo, doInBackground requests and parses the details into resultMap, and onPostExecute
 * dismisses that dialog before acting on the map. The task shares the dialog and pendingCount
 * fields with the StuffInfo activity.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

class StuffInfoTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * Filled on the worker thread and read in onPostExecute after the background step ends.
	 */
	HashMap<String,Object> resultMap = new HashMap<String,Object>();
	
	final StuffInfo stuffInfo;
	
	StuffInfoTask(StuffInfo stuffInfo){
		this.stuffInfo = stuffInfo;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		stuffInfo.dialog = CommonUtils.showProgressDialog(stuffInfo.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		TradeApi commonOrderService = new TradeApi(stuffInfo.context);
		// pendingCount is used as a list index, so it must lie between 0 and the history list size
		// minus 1.
		resultMap = commonOrderService.parseCommodityDetail(commonOrderService.stuffInfoRequest(stuffInfo.app.getHistoryList().get(stuffInfo.pendingCount)));
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(stuffInfo.dialog!=null&&stuffInfo.dialog.isShowing()){
			stuffInfo.dialog.dismiss();
		}
		// The parser's "result" entry picks the branch: true opens StuffInfoDe, anything else
		// shows the "message" entry as a toast.
		if((Boolean) resultMap.get("result")){
			Intent intent = new Intent(stuffInfo.context,StuffInfoDe.class);
			Bundle bundle = new Bundle();
			// The "list" extra holds "listlittle" at index 0 and "listmost" at index 1.
			ArrayList list = new ArrayList();
			list.add(resultMap.get("listlittle"));
			list.add(resultMap.get("listmost"));
			bundle.putParcelableArrayList("list", list);
			intent.putExtras(bundle);
			stuffInfo.startActivity(intent);
		}else{
			CommonUtils.showToast(stuffInfo.context,(String)resultMap.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
