/*
 * Loads account info off the UI thread for an AccountListAdapter2 and opens the AccountInfo screen
 * on success. onPreExecute stores a progress dialog in owner.dialog. doInBackground fills
 * resultMap only when owner.switchFlag is 1. showResult runs on the UI thread, dismisses that
 * dialog and then acts on resultMap.
 */
package com.evnetra.htjy.android.entity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.activity.trade.AccountInfo;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

class AccountInfoLoadTask extends AsyncTask<Void, Void, Boolean> {

    final AccountListAdapter2 owner;
    /**
     * Shared between doInBackground and showResult. It starts empty, so with a switchFlag other
     * than 1 showResult only dismisses the dialog.
     */
    HashMap<String, Object> resultMap = new HashMap();

    AccountInfoLoadTask(AccountListAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.dialog = CommonUtils.showProgressDialog(owner.context, "");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Stays false on every path; showResult decides from resultMap rather than from this
        // value.
        Boolean result = false;
        TradeApi accountApi = new TradeApi(owner.context);
        if (owner.switchFlag == 1) {
            resultMap = accountApi.parseAccountInfo(accountApi.accountInfoRequest());
        } else if (owner.switchFlag == 2) {
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    protected void showResult(Boolean result) {
        super.onPostExecute(result);
        if ((owner.dialog != null) && (owner.dialog.isShowing())) {
            owner.dialog.dismiss();
        }
        // Reads the Boolean under "result"; a missing entry counts as no outcome. Only the
        // switchFlag 1 path fills the map.
        if (Boolean.TRUE.equals(resultMap.get("result"))) {
            if (owner.switchFlag == 1) {
                Intent intent = new Intent(owner.context, AccountInfo.class);
                owner.context.startActivity(intent);
            } else if (owner.switchFlag == 2) {
            }
        } else if (resultMap.get("result") != null) {
            // Reached when "result" is present but not TRUE; the "message" entry is cast to String
            // and toasted.
            CommonUtils.showToast(owner.context, (String)resultMap.get("message"), Toast.LENGTH_SHORT);
        }
    }
}
