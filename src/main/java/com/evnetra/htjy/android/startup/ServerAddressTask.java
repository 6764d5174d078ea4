/*
 * Background step that obtains the content directory session by trying the first server URL, then
 * the second, then a cached copy. It keeps the session in the result field for the UI-thread step.
 * On success the session is handed to the app and the owner loads server addresses. On failure the
 * owner's error dialog is shown, plus a toast with the server message when a session came back
 * with a nonzero code.
 */
package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.AccountSession;
import com.evnetra.htjy.android.util.CommonUtils;

class ServerAddressTask extends AsyncTask {
    /**
     * Written in the background and read in handleResult; null when both requests throw and no
     * cached session exists.
     */
    AccountSession result;
    final BaseStartupActivity owner;

    ServerAddressTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    protected Boolean fetchServerAddress(Void params[]) {
        try {
            PriceLog.info("尝试请求第一个目录服务器地址");
            result = owner.requestContentServer(owner.activity, AppConstants.contentServerUrl1);
        } catch (Exception exception) {
            exception.printStackTrace();
            PriceLog.error("请求第一个目录服务器失败");
            try {
                PriceLog.info("尝试请求第二个目录服务器地址");
                result = owner.requestContentServer(owner.activity, AppConstants.contentServerUrl2);
            } catch (Exception exception1) {
                exception1.printStackTrace();
                PriceLog.error("请求第二个目录服务器失败");
                PriceLog.info("尝试读取缓存的目录服务器地址");
                result = owner.loadCachedContentServer(owner.activity);
                if (result == null) {
                    return Boolean.valueOf(false);
                }
            }
        }
        // A session from any of the three sources still fails the step if its return code is
        // nonzero.
        if (result.getReturnCode() != 0) {
            return Boolean.valueOf(false);
        } else {
            return Boolean.valueOf(true);
        }
    }

    protected Object doInBackground(Object params[]) {
        return fetchServerAddress((Void[]) params);
    }

    protected void handleResult(Boolean success) {
        super.onPostExecute(success);
        if (success.booleanValue()) {
            try {
                owner.app.setPriceData(result);
                owner.loadServerAddresses();
            } catch (Exception exception) {
                exception.printStackTrace();
                owner.showAlertDialog(owner.errorMessage);
            }
        } else if (result != null && result.getReturnCode() != 0) {
            owner.showAlertDialog(owner.errorMessage);
            CommonUtils.showToast(owner.app, result.getMessage(), Toast.LENGTH_SHORT);
        } else {
            owner.showAlertDialog(owner.errorMessage);
        }
    }

    protected void onPostExecute(Object taskResult) {
        handleResult((Boolean) taskResult);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        owner.animateLoading();
    }

}
