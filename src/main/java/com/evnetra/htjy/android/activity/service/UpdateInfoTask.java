/*
 * Submits the text of HtUpdateInfoActivity's info field in the background and reports the result.
 * onPreExecute shows a progress dialog and doInBackground calls requestUpdateInfo, keeping the
 * LoginReturnData in the result field. showResult runs from onPostExecute and closes the dialog.
 * Result code 0 saves the account with its trades, shows a success toast and finishes the
 * activity, another code shows the server message, and an exception shows a failure alert.
 */
package com.evnetra.htjy.android.activity.service;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.user.LoginReturnData;
import com.evnetra.htjy.android.net.request.RequestClient;
import com.evnetra.htjy.android.util.CommonUtils;

class UpdateInfoTask extends AsyncTask<Void, Void, Boolean> {
    final HtUpdateInfoActivity activity;
    LoginReturnData result;
    Dialog progressDialog;

    UpdateInfoTask(HtUpdateInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = CommonUtils.showProgressDialog(activity.context, "正在提交信息...");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        RequestClient requestClient = new RequestClient(activity.context);
        boolean result = true;
        try {
            this.result = requestClient.requestUpdateInfo(activity.infoEdit.getText().toString(), 0);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            // The flag is false only on an exception; a rejection from the server arrives as a
            // non-zero result code with the flag true.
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
            if (this.result.getResultCode() == 0) {
                // The account is saved before the activity finishes, so the stored data already
                // holds the update when the user returns.
                new AccountDao(activity.context).saveHtAccountWithTrades(this.result);
                CommonUtils.showToast(activity.context, "修改成功", Toast.LENGTH_SHORT);
                activity.finish();
            } else {
                CommonUtils.showAlert(activity.context, this.result.getResultMsg());
            }
        } else {
            CommonUtils.showAlert(activity.context, "修改失败");
        }
    }
}
