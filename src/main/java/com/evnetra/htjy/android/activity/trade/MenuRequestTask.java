/*
 * Requests bank information for the trade menu off the UI thread. onPreExecute shows a progress
 * dialog stored on the menu, and doInBackground calls CapitalService with the fixed argument 78
 * and keeps the parsed map. onPostExecute closes the dialog and toasts the map's message when its
 * result entry is false.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.CapitalService;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

/**
 * 银行信息请求任务类
 */
class MenuRequestTask extends AsyncTask<Void, Void, Boolean>
{
	/**
	 * Replaced by the parsed response; the dialog step reads its result and message entries.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	final TradeActivityMenu menu;
	MenuRequestTask(TradeActivityMenu menu){
		this.menu = menu;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		menu.progressDialog = CommonUtils.showProgressDialog(menu.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... arg0)
	{
		return requestInBackground(arg0);

	}

	protected Boolean requestInBackground(Void... arg0)
	{
		CapitalService capitalservice = new CapitalService(menu.context);
		result = capitalservice.openBankActivity(capitalservice.bankInfoRequest(78));
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		showResult(result);

	}

	protected void showResult(Boolean result)
	{
		super.onPostExecute(result);
		if (menu.progressDialog != null)
		{
			if (menu.progressDialog.isShowing())
			{
				menu.progressDialog.dismiss();
			}
		}
		// 请求是否成功，不成功返回错误信息
		if (!(Boolean) this.result.get("result"))
		{
			CommonUtils.showToast(menu.context, (String) this.result.get("message"), Toast.LENGTH_SHORT);
		}

	}

}
