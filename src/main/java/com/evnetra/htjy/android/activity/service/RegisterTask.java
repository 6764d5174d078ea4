/*
 * Registers an account in the background from the phone and password fields of HtRegisterActivity.
 * onPreExecute shows a progress dialog and doInBackground sends the register request, keeping the
 * LoginReturnData. showResult runs from onPostExecute on the main thread and closes the dialog.
 * Result code 0 saves the account with its trades and calls onRegisterSuccess, another code shows
 * the server message with that code, and an exception shows an internal-error toast.
 */
package com.evnetra.htjy.android.activity.service;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.user.LoginReturnData;
import com.evnetra.htjy.android.net.request.RequestClient;
import com.evnetra.htjy.android.util.CommonUtils;

class RegisterTask extends AsyncTask<Void, Void, Boolean> {
    final HtRegisterActivity activity;
    LoginReturnData registerResult;
    Dialog progressDialog;

    RegisterTask(HtRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = CommonUtils.showProgressDialog(activity.context, "正在注册...");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        RequestClient client = new RequestClient(activity.context);
        boolean result = true;
        try {
            registerResult = client.requestRegister(activity.phoneEdit.getText().toString(), activity.pwdEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            // The flag is false only when an exception is thrown; a rejection from the server
            // still returns true and is handled by the result code in showResult.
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
            if (registerResult.getResultCode() == 0) {
                CommonUtils.showToast(activity.context, "注册慧通号成功", Toast.LENGTH_SHORT);
                // The account and its trades are saved before onRegisterSuccess is called.
                new AccountDao(activity.context).saveHtAccountWithTrades(registerResult);
                activity.onRegisterSuccess();
            } else {
                // Example: code 5 with message M shows "M，错误码：5".
                CommonUtils.showAlert(activity.context, registerResult.getResultMsg() + "，错误码：" + registerResult.getResultCode());
            }
        } else {
            CommonUtils.showToast(activity.context, "注册失败，内部错误", Toast.LENGTH_LONG);
        }
    }

}
