/*
 * Requests a password-reset code off the UI thread. onPreExecute shows a progress dialog.
 * doInBackground builds the request from the account text, platform, environment and url, and
 * parses the reply into result. onPostExecute closes the dialog and reports the outcome; a success
 * stores the returned ssid on VerifyPhone for the next step.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evnetra.htjy.android.account.AccountApi;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

/**
 * 发送验证码的任务类
 */

class VerifyPhoneSendTask extends AsyncTask<Void, Void, Boolean>
{
	HashMap<String, Object> result = new HashMap<String, Object>();
	final VerifyPhone phone;

	VerifyPhoneSendTask(VerifyPhone phone)
	{
		this.phone = phone;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		phone.progressDialog = CommonUtils.showProgressDialog(phone.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... arg0)
	{
		return sendCodeInBackground(arg0);

	}

	protected Boolean sendCodeInBackground(Void... arg0)
	{
		AccountApi accountservice = new AccountApi(phone.context);
		Log.i("doiturl", phone.url);
		result = accountservice.parseForgetCodeResponse(accountservice.buildForgetCodeRequest(
				phone.accountEdit.getText().toString(), phone.platformId, phone.environmentId, phone.url));
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		showSendCodeResult(result);

	}

	protected void showSendCodeResult(Boolean result)
	{
		super.onPostExecute(result);
		if (phone.progressDialog != null)
		{
			if (phone.progressDialog.isShowing())
			{
				phone.progressDialog.dismiss();
			}
		}
		// 请求是否成功，不成功返回错误信息
		if (this.result != null)
		{
			// A reply whose result is true carries ssid and pn, and pn is shown in the toast as
			// the phone number tail.
			if ((Boolean) this.result.get("result"))
			{
				phone.phoneNumber = (String) this.result.get("ssid");
				String pn = (String) this.result.get("pn");
				Toast.makeText(phone.context, "已发送验证码至手机尾号为" + pn + "的手机上", Toast.LENGTH_LONG).show();
			}
			else
			{
				CommonUtils.showToast(phone.context, (String) this.result.get("message"), Toast.LENGTH_SHORT);
			}
		}
		else
		{
			// A null map means no usable reply, so the screen is closed after the toast.
			Toast.makeText(phone.context, "服务器返回数据失败", Toast.LENGTH_LONG).show();
			phone.finish();
		}

	}
}
