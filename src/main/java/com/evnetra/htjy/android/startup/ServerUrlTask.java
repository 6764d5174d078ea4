/*
 * Background step that fetches a server address table through ConfigStore, copies the data
 * collection URL from it into the global AppConstants.infoServerUrl, and reports success to the
 * UI-thread step. Success runs the owner's next startup task. Failure shows the owner's error
 * dialog, whose text may have been extended here with the server's message.
 */
package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.user.AccountInfo2;
import com.evnetra.htjy.android.account.ConfigStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class ServerUrlTask extends AsyncTask {
    final BaseStartupActivity owner;

    ServerUrlTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    protected Boolean fetchServerUrl(Void params[]) {
        Boolean success;
        ConfigStore configStore = new ConfigStore(owner.activity);
        try {
            HashMap<String, Object> resultMap = configStore.requestServerAddresses();
            // A null map, a code other than "0", or any exception while reading the map (such as a
            // missing list) each make the step fail.
            if (resultMap == null) {
                success = Boolean.valueOf(false);
            } else {
                String code = (String) resultMap.get("code");
                String message = (String) resultMap.get("msg");
                // Calling equals on the constant also treats a null code as failure.
                if (!"0".equals(code)) {
                    // Appends a separator and the server message to the owner's errorMessage, so
                    // the dialog shown later carries it.
                    owner.errorMessage = (new StringBuilder()).append(owner.errorMessage)
                            .append("，").append(message).toString();
                    success = Boolean.valueOf(false);
                } else {
                    AccountInfo2 accountInfo;
                    // the entry of type "2" carries the data collection server address
                    for (Iterator iterator = ((List<AccountInfo2>) resultMap.get("list")).iterator(); iterator
                            .hasNext(); ) {
                        accountInfo = (AccountInfo2) iterator
                                .next();
                        // Every entry is checked, so if several match, the last one's value wins;
                        // with no match, infoServerUrl keeps its previous value.
                        if ("2".equals(accountInfo.getAccountId())) {
                            AppConstants.infoServerUrl = accountInfo.getNickName();
                        }
                    }
                    PriceLog.debug((new StringBuilder()).append("url...业务数据采集服务器地址：").append(AppConstants.infoServerUrl).toString());
                    success = Boolean.valueOf(true);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            success = Boolean.valueOf(false);
        }
        return success;
    }

    protected Object doInBackground(Object params[]) {
        return fetchServerUrl((Void[]) params);
    }

    protected void handleResult(Boolean success) {
        super.onPostExecute(success);
        if (success.booleanValue()) {
            owner.runNextTask();
        } else {
            owner.showAlertDialog(owner.errorMessage);
        }
    }

    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        owner.animateLoading();
    }

}
