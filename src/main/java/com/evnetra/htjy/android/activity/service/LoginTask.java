/*
 * Shows a progress dialog and sends the typed number and password through RequestClient off the UI
 * thread. Back on the UI thread, result code 0 stores the account and calls onLoginSuccess; any
 * other code shows the server message with its code. A thrown exception, such as a network
 * failure, ends in a generic toast instead.
 */
package com.evnetra.htjy.android.activity.service;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.user.LoginReturnData;
import com.evnetra.htjy.android.net.request.RequestClient;
import com.evnetra.htjy.android.util.CommonUtils;

/**
 * Logs in to the 慧通号 with the typed number and password and stores the account with its trade
 * accounts.
 */
class LoginTask extends AsyncTask<Void, Void, Boolean> {
    final HtLoginActivity activity;
    LoginReturnData loginResult;
    Dialog progressDialog;

    LoginTask(HtLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = CommonUtils.showProgressDialog(activity.context, "正在登录...");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            loginResult = new RequestClient(activity.context).requestLogin(
                    activity.accountEdit.getText().toString(), activity.passwordEdit.getText().toString());
            // true only means a reply arrived; the result code is checked later on the UI thread.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Dismissed before either branch runs, so the dialog also closes on failure.
        progressDialog.dismiss();
        if (result) {
            if (loginResult.getResultCode() == 0) {
                CommonUtils.showToast(activity.context, "登录慧通号成功", Toast.LENGTH_SHORT);
                // Saved before onLoginSuccess, so the account is already stored when that callback
                // runs.
                new AccountDao(activity.context).saveHtAccountWithTrades(loginResult);
                activity.onLoginSuccess();
            } else {
                CommonUtils.showAlert(activity.context, loginResult.getResultMsg() + "，错误码：" + loginResult.getResultCode());
            }
        } else {
            CommonUtils.showToast(activity.context, "登录失败，内部错误", Toast.LENGTH_LONG);
        }
    }
}
