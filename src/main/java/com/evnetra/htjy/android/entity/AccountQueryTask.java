/*
 * Runs an account query off the main thread while a progress dialog is shown. onPreExecute stores
 * the dialog in the adapter, and doInBackground fills resultMap from TradeApi when the adapter's
 * clickAction is 1. onPostExecute dismisses the dialog and hands off to showResult. showResult
 * reads the "result" flag from resultMap: on success with action 1 it opens AccountInfo, and
 * otherwise it toasts the "message" entry.
 */
package com.evnetra.htjy.android.entity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.activity.trade.AccountInfo;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

import org.w3c.dom.Element;

class AccountQueryTask extends AsyncTask<Void, Void, Boolean> {

	final AccountListAdapter outer;
	/**
	 * Written on the background thread and read in showResult on the main thread, after AsyncTask
	 * has handed the result back.
	 */
	HashMap<String, Object> resultMap = new HashMap<String, Object>();
	
	AccountQueryTask(AccountListAdapter o)
	{
		this.outer = o;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		TradeApi api = new TradeApi(outer.context);
		Element requestXML;
		// clickAction 1 queries the account info; 2 does nothing
		if (outer.clickAction == 1) {
			requestXML = api.accountInfoRequest();
			resultMap = api.parseAccountInfo(requestXML);
		} else if (outer.clickAction == 2) {
			
		}
		return false;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		outer.loadingDialog = CommonUtils.showProgressDialog(outer.context, "");
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(outer.loadingDialog != null && outer.loadingDialog.isShowing())
		{
			outer.loadingDialog.dismiss();
		}
		this.showResult(result);
	}

	protected void showResult(Boolean result)
	{
		Boolean code = (Boolean)this.resultMap.get("result");
		if (code) {
			if (outer.clickAction == 1) {
				Intent intent = new Intent(outer.context, AccountInfo.class);
				outer.context.startActivity(intent);
			} else if (outer.clickAction == 2) {
				
			}
		} else {
			CommonUtils.showToast(outer.context, (String)this.resultMap.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
