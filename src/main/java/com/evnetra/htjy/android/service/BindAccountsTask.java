/*
 * Binds each given trading account on a background thread, then reports the outcome and stops the
 * owning service on the main thread. For each account it sends a bind request with the shared
 * token and saves the returned data when the result code is 0. It posts a message for every
 * account through the service and a summary once the loop ends.
 */
package com.evnetra.htjy.android.service;

import android.os.AsyncTask;

import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.TradeAccount;
import com.evnetra.htjy.android.entity.user.LoginReturnData;
import com.evnetra.htjy.android.net.request.RequestClient;

import java.util.List;

class BindAccountsTask extends AsyncTask<Void, Void, Boolean> {
    private final String token;

    BindAccountsTask(NormalLoginHtService service, List accounts, String token) {
        this.service = service;
        this.accounts = accounts;
        this.token = token;
        store = new AccountDao(service.context);
    }

    private final NormalLoginHtService service;
    private final List accounts;
    AccountDao store;

    @Override
    protected Boolean doInBackground(Void... params) {
        return bindAccounts(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onBindResult(aBoolean);
    }

    protected Boolean bindAccounts(Void... params) {
        RequestClient client = new RequestClient(service.context);
        Boolean flag = true;
        // Elements must be TradeAccount instances. The cast is unchecked, so any other element
        // type fails here, outside the try.
        for (TradeAccount a : (List<TradeAccount>) accounts) {
            try {
                LoginReturnData result = client.requestTradeBind(token, a.getUserId(), "" + a.getPlatformNumber(), "" + a.getEnvirNumber());
                if (result.getResultCode() == 0) {
                    store.saveHtAccountWithTrades(result);
                    service.showMessage(a.getUserId() + "绑定成功，已覆盖数据库");
                } else {
                    service.showMessage(a.getUserId() + "绑定失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                service.showMessage(a.getUserId() + "绑定失败");
                // An exception makes the whole task report partial failure, but the loop still
                // moves on to the next account.
                flag = false;
            }
        }
        return flag;
    }

    protected void onBindResult(Boolean aBoolean) {
        //所有的绑定操作完成
        super.onPostExecute(aBoolean);
        // Boolean.TRUE.equals also treats a null result as partial failure.
        service.showMessage(Boolean.TRUE.equals(aBoolean) ? "绑定结束" : "绑定结束，部分账号绑定失败");
        service.stopSelf();
    }
}
