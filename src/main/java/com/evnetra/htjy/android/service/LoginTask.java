/*
 * Logs in on a background thread with the account held in the application config. Back on the main
 * thread, it either stores the returned account data and asks the service to bind the remaining
 * trading accounts, or shows an error and stops the service. The response passes from the worker
 * to the main thread through the result field, which is set only when the request did not throw.
 */
package com.evnetra.htjy.android.service;

import android.os.AsyncTask;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.TradeAccount;
import com.evnetra.htjy.android.entity.user.LoginReturnData;
import com.evnetra.htjy.android.net.request.RequestClient;

class LoginTask extends AsyncTask<Void,Void,Boolean> {
    private LoginReturnData result;

    LoginTask(NormalLoginHtService service){
        this.service=service;
    }

    private final NormalLoginHtService service;

    @Override
    protected Boolean doInBackground(Void... params) {
        return login(params);

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onLoginResult(aBoolean);
    }

    protected Boolean login(Void... params) {
        RequestClient client = new RequestClient(service.context);
        Boolean flag;

        try {
            // This account supplies the user id, platform number and environment number, and the
            // two numbers are sent as strings.
            TradeAccount a = ((MyApplication) service.getApplication()).getConfig();
            //登录
            result = client.requestTradeLogin(a.getUserId(), "" + a.getPlatformNumber(), "" + a.getEnvirNumber());
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;

    }

    protected void onLoginResult(Boolean aBoolean){
        //登录操作完成
        super.onPostExecute(aBoolean);
        // A false flag means result was not assigned in this run, so its code is read only inside
        // this branch.
        if (aBoolean) {
            if (result.getResultCode() == 0) {
                //本地保存登录，并且更新登录信息
                AccountDao store=new AccountDao(service.context);
                store.saveHtAccountWithTrades(result);
                //开始绑定所有交易账号
                service.showMessage("登录慧通号成功，准备绑定所有未绑定的交易账号...");
                // Binding starts only after the login data is saved, and it uses the HtId of the
                // user in this response.
                service.bindUnboundAccounts(result.getUser().getHtId());
            } else {
                service.showMessage("登录慧通号失败，错误码：" + result.getResultCode() + ", 错误信息：" + result.getResultMsg());
                service.stopSelf();
            }
        } else {
            service.showMessage("登录慧通号失败，内部错误");
            service.stopSelf();
        }
    }
}
