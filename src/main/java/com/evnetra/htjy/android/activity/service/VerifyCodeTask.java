/*
 * Checks the code typed in HtRegisterActivity against the activity's phone value in the background
 * and keeps the reply map. showResult runs from onPostExecute and closes the progress dialog. When
 * retCode is "0" it copies phoneNum into the phone field and calls verifyAccount. Any other code
 * shows retMessage, and an exception shows a failure alert.
 */
package com.evnetra.htjy.android.activity.service;

import android.app.Dialog;
import android.os.AsyncTask;

import com.evnetra.htjy.android.net.request.RequestClient;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

class VerifyCodeTask extends AsyncTask<Void, Void, Boolean> {
    final HtRegisterActivity activity;
    HashMap<String, String> result;
    Dialog progressDialog;

    VerifyCodeTask(HtRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = CommonUtils.showProgressDialog(activity.context, "正在核对验证码...");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        RequestClient client = new RequestClient(activity.context);
        boolean result = true;
        try {
            this.result = client.requestVerifyCode(activity.codeEdit.getText().toString(), activity.phone);
        } catch (Exception e) {
            e.printStackTrace();
            // The flag is false only when the request throws; a rejected code still returns true
            // with the server's map.
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    protected void showResult(Boolean result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        if (result) {
            // Calling equals on the constant treats a missing retCode as a failure instead of
            // throwing.
            if ("0".equals(this.result.get("retCode"))) {
                // The phone field is filled from the reply before verifyAccount is called.
                activity.phoneEdit.setText(this.result.get("phoneNum"));

                activity.verifyAccount();

            } else {
                CommonUtils.showAlert(activity.context, this.result.get("retMessage"));
            }
        } else {
            CommonUtils.showAlert(activity.context, "核对验证码失败");
        }
    }

}
