/*
 * Sends a new password to the reset service in the background and reports the outcome on the
 * ForgetPasswordReset screen. onPreExecute stores a progress dialog in the owner. doWork builds
 * and parses the request through AccountApi, using the owner's password field and extras from the
 * starting intent. showResult dismisses the dialog, then either finishes with RESULT_OK or toasts
 * the server message.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import com.evnetra.htjy.android.account.AccountApi;
import com.evnetra.htjy.android.util.CommonUtils;

class PasswordChangeTask extends AsyncTask<Void, Void, Boolean> {
    HashMap<String, Object> resultMap = new HashMap<>();

    final ForgetPasswordReset owner;

    PasswordChangeTask(ForgetPasswordReset owner){
        this.owner=owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.dialog = CommonUtils.showProgressDialog(owner.context, "");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return doWork(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        showResult(aBoolean);
    }

    protected Boolean doWork(Void... params){
        // The reset goes with the ssid, code and url the screen was started with, as in
        // ForgetPassword.
        Intent intent = owner.getIntent();
        AccountApi api = new AccountApi(owner.context);
        resultMap = api.parseResetResponse(api.buildResetPasswordRequest(intent.getStringExtra("ssid"),
                owner.password, intent.getStringExtra("code"), intent.getStringExtra("url")));
        return false;
    }

    /**
     * 处理返回结果
     * @param result
     */
    protected void showResult( Boolean result) {
        super.onPostExecute(result);
        if(owner.dialog!=null&&owner.dialog.isShowing()){
            owner.dialog.dismiss();
        }
        if ((Boolean)resultMap.get("result")) {
            CommonUtils.showToast(owner.context, "密码修改成功", Toast.LENGTH_SHORT);
            // Success clears the app's ready flag before the result is set and the screen is
            // closed.
            owner.app.setReady(false);
            Intent i1 = new Intent();
            owner.setResult(Activity.RESULT_OK, i1);
            owner.finish();
        } else {
            CommonUtils.showToast(owner.context, (String)resultMap.get("message"), Toast.LENGTH_SHORT);
        }
    }
}
