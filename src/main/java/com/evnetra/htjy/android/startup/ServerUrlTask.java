package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.user.AccountInfo2;
import com.evnetra.htjy.android.account.ConfigStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Fetches the server address list and takes the data collection URL from it before the chain
 * continues.
 */
class ServerUrlTask extends AsyncTask {
    final BaseStartupActivity owner;

    ServerUrlTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    protected Boolean fetchServerUrl(Void avoid[]) {
        Boolean flag;
        ConfigStore configStore = new ConfigStore(owner.activity);
        try {
            HashMap<String, Object> hashmap = configStore.requestServerAddresses();
            // A null map fails the step. Otherwise the map must hold "code", "msg" and "list", and
            // a code of "0" means success.
            if (hashmap == null) {
                flag = Boolean.valueOf(false);
            } else {
                String s = (String) hashmap.get("code");
                String s1 = (String) hashmap.get("msg");
                if (!"0".equals(s)) {
                    // The server message is appended to errorMessage, so each failure lengthens
                    // the text shown in the alert.
                    owner.errorMessage = (new StringBuilder()).append(owner.errorMessage)
                            .append("，").append(s1).toString();
                    flag = Boolean.valueOf(false);
                } else {
                    AccountInfo2 accountinfo2;
                    // the entry of type "2" carries the data collection server address
                    for (Iterator iterator = ((List<AccountInfo2>) hashmap.get("list")).iterator(); iterator
                            .hasNext(); ) {
                        accountinfo2 = (AccountInfo2) iterator
                                .next();
                        // If several entries match, the last one wins. If none match, the previous
                        // URL stays and the step still succeeds.
                        if ("2".equals(accountinfo2.getAccountId())) {
                            // Stored in a static field, so the value is shared app-wide.
                            AppConstants.infoServerUrl = accountinfo2.getNickName();
                        }
                    }
                    PriceLog.debug((new StringBuilder()).append("url...业务数据采集服务器地址：").append(AppConstants.infoServerUrl).toString());
                    flag = Boolean.valueOf(true);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            flag = Boolean.valueOf(false);
        }
        return flag;
    }

    protected Object doInBackground(Object aobj[]) {
        return fetchServerUrl((Void[]) aobj);
    }

    protected void handleResult(Boolean boolean1) {
        super.onPostExecute(boolean1);
        if (boolean1.booleanValue()) {
            owner.runNextTask();
        } else {
            owner.showAlertDialog(owner.errorMessage);
        }
    }

    protected void onPostExecute(Object obj) {
        handleResult((Boolean) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        owner.animateLoading();
    }

}
