/*
 * Submits a password reset for the ForgetPassword screen off the UI thread and shows the result
 * there. doInBackground sends the owner's ssid, code and url plus the text of newPwdInput through
 * AccountApi and keeps the parsed map in resultMap. showResult dismisses the progress dialog
 * created in onPreExecute. On success it toasts the message, sets result code 1 and finishes; on
 * failure it only toasts.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.w3c.dom.Element;

import com.evnetra.htjy.android.account.AccountApi;
import com.evnetra.htjy.android.util.CommonUtils;

class PasswordResetTask extends AsyncTask<Void, Void, Boolean> {

    HashMap<String, Object> resultMap = new HashMap<>();

    final ForgetPassword owner;
    PasswordResetTask(ForgetPassword owner){
        this.owner=owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.dialog = CommonUtils.showProgressDialog(owner.context, "");
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        showResult(aBoolean);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The password comes straight from newPwdInput, the field ResetPasswordSubmitListener
        // validated.
        Element element = new AccountApi(owner.context).buildResetPasswordRequest(owner.ssid, owner.newPwdInput.getText().toString(), owner.code, owner.url);
        resultMap = new AccountApi(owner.context).parseResetResponse(element);
        return false;
    }

    /**
     * 处理返回结果
     * @param result
     */
    protected void showResult(Boolean result) {
        super.onPostExecute(result);
        if(owner.dialog!=null&&owner.dialog.isShowing()){
            owner.dialog.dismiss();
        }
        if (resultMap != null) {
            if ((Boolean) resultMap.get("result")) {
                Toast.makeText(owner.context, (String)resultMap.get("message"),
                        Toast.LENGTH_LONG).show();
                owner.setResult(1);
                owner.finish();
                return;
            }else{
                CommonUtils.showToast(owner.context, (String)resultMap.get("message"), Toast.LENGTH_SHORT);
            }
        }else{
            Toast.makeText(owner.context, "服务器返回数据失败",
                    Toast.LENGTH_LONG).show();
            owner.finish();
        }
    }
}
