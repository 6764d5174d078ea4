/*
 * Fetches market capital data off the main thread, then opens the bank fund screen with the parsed
 * lists or shows the server's message. onPreExecute puts a progress dialog on the Bank activity,
 * doInBackground requests and parses the capital data into resultMap, and onPostExecute dismisses
 * that dialog before acting on the map. The task and the activity share the dialog field, so the
 * same Bank instance must create the dialog and later clear it.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.evnetra.htjy.android.account.CapitalService;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

class BankFundTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * Written on the worker thread and read in onPostExecute, after the background step has
	 * finished.
	 */
	HashMap<String,Object> resultMap = new HashMap<String,Object>();
	
	final Bank bank;
	
	BankFundTask(Bank bank){
		this.bank = bank;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		bank.dialog = CommonUtils.showProgressDialog(bank.context,"");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		CapitalService service = new CapitalService(bank.context);
		resultMap = service.parseMarketCapital(service.marketCapitalRequest());
		// The Boolean returned here is never read, because onPostExecute decides everything from
		// resultMap.
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		if(bank.dialog!=null&&bank.dialog.isShowing()){
			bank.dialog.dismiss();
		}
		// The parser's "result" entry picks the branch: true forwards the data, anything else
		// shows the "message" entry as a toast.
		if((Boolean) resultMap.get("result")){
			Intent intent = new Intent(bank.context,BankFundInfo.class);
			Bundle bundle = new Bundle();
			// Adds the entries in a fixed order, so the "list" extra holds list_1 at index 0,
			// list_2 at 1 and the attributes at 2.
			ArrayList list = new ArrayList();
			list.add(resultMap.get("marketCaptialList_1"));
			list.add(resultMap.get("marketCaptialList_2"));
			list.add(resultMap.get("marketCaptialAttrs"));
			bundle.putParcelableArrayList("list", list);
			intent.putExtras(bundle);
			bank.startActivity(intent);
		}else{
			CommonUtils.showToast(bank.context,(String)resultMap.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
