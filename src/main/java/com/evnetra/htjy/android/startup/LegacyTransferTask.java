/*
 * Background step that runs an open-account query through AccountApi. Back on the UI thread, it
 * performs a one-time DataTransfer guarded by a private preference flag before advancing the
 * owner's startup sequence. The background result is not consulted afterwards, so the chain
 * continues whatever the query did.
 */
package com.evnetra.htjy.android.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.evnetra.htjy.android.account.AccountApi;
import com.evnetra.htjy.android.transfer.DataTransfer;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

class LegacyTransferTask extends AsyncTask {
    final BaseStartupActivity owner;

    LegacyTransferTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    protected Boolean transferLegacyData(Void params[]) {
        Element element;
        try {
            element = (new AccountApi(owner.activity))
                    .buildQueryOpenAccountRequest();
            if (element != null) {
                Map map = new HashMap();
                (new AccountApi(owner.activity)).parseServices(element);
            }
        } catch (Exception exception) {
        }
        return Boolean.valueOf(false);
    }

    protected Object doInBackground(Object params[]) {
        return transferLegacyData((Void[]) params);
    }

    protected void handleResult(Boolean success) {
        super.onPostExecute(success);
        SharedPreferences prefs = owner.activity
                .getSharedPreferences("NEED_TRANSFER_DATE", Context.MODE_PRIVATE);
        // The flag defaults to true, so the transfer runs on the first launch. It is cleared with
        // a synchronous commit before transfer() starts, so later launches skip it even if the
        // transfer fails.
        if (Boolean.valueOf(prefs
                .getBoolean("NEED_TRANSFER_DATE", true)).booleanValue()) {
            android.content.SharedPreferences.Editor editor = prefs
                    .edit();
            editor.putBoolean("NEED_TRANSFER_DATE", false);
            editor.commit();
            DataTransfer dataTransfer = new DataTransfer(owner.activity);
            dataTransfer.transfer();
        }
        owner.runNextTask();
    }

    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the background work, so the loading animation shows while
        // the query is in flight.
        owner.animateLoading();
    }
}
