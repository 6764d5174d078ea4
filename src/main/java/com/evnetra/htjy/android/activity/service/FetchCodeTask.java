/*
 * Requests a verification code for the number in the register activity's phone field, with a
 * progress dialog shown while the request runs off the main thread. doInBackground only records
 * whether the request threw; onPostExecute closes the dialog and, for retCode "0", shows the
 * server message, stores the returned ssid in activity.phone and starts the countdown, otherwise
 * it shows an alert.
 */
package com.evnetra.htjy.android.activity.service;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.net.request.RequestClient;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

class FetchCodeTask extends AsyncTask<Void, Void, Boolean>{

	final HtRegisterActivity activity;
	
	FetchCodeTask(HtRegisterActivity activity) {
		this.activity = activity;
	}

	Dialog progressDialog;

	/**
	 * Set by doInBackground and left null if the request throws; onPostExecute reads it only when
	 * success is true.
	 */
	HashMap<String, String> result;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 显示进度
		progressDialog = CommonUtils.showProgressDialog(
				this.activity.context, "正在获取验证码...");
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		boolean re = true;

		RequestClient client = new RequestClient(this.activity.context);
		try {
			result = client.requestPhoneCode(this.activity.phoneEdit.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
			re = false;
		}

		return re;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		super.onPostExecute(success);
		progressDialog.dismiss();
		if (success) {
			if ("0".equals(result.get("retCode"))) {
				CommonUtils.showToast(activity.context,
						result.get("retMessage"),
						Toast.LENGTH_LONG);
				this.activity.phone = result.get("ssid");
				
				activity.startCountdown();
			} else {
				CommonUtils.showAlert(activity.context,
						result.get("retMessage"));
			}
		} else {
			CommonUtils.showAlert(activity.context, "获取验证码失败");
		}
	}
}
