/*
 * Login flow built on AbstractLoginHtService. If the DAO already holds an ht account, every
 * visible trade account whose ht id is "-1" is bound to that account's id through
 * BindAccountsTask. Otherwise LoginTask is started through startTask. When there are no trade
 * accounts, or none of them is unbound, the service stops itself.
 */
package com.evnetra.htjy.android.service;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.TradeAccount;

import java.util.ArrayList;
import java.util.List;

public class NormalLoginHtService extends AbstractLoginHtService {
    private void logMessage(String message) {
        PriceLog.info("NormalLoginHtService..." + message);
    }

    @Override
    public void login() {
        AccountDao dao = new AccountDao(context);
        // 已登录慧通号
        if (dao.getHtAccount() != null) {
            // This branch uses the ht account's id as the token passed to bindUnboundAccounts.
            logMessage("已登录慧通号");
            logMessage("准备绑定所有未绑定交易账号...");
            bindUnboundAccounts(dao.getHtAccount().getHtId());
        }
        // 未登录慧通号
        else {
            logMessage("未登录慧通号，准备自动登录慧通号");
            startAutoLogin();
        }
    }

    /**
     * 开始自动登录慧通号
     */
    private void startAutoLogin() {
        startTask(new LoginTask(this));
    }

    /**
     * 绑定所有未绑定交易账号到慧通号
     * 
     * @param token 绑定用的token
     */
    final void bindUnboundAccounts(String token) {
        // 依次绑定所有未绑定交易账号到慧通号
        AccountDao dao = new AccountDao(context);
        List<TradeAccount> tradeAccounts = dao.getVisibleTradeAccounts();
        // A null list means the database holds no trade accounts, so there is nothing to bind.
        if (tradeAccounts == null) {
            logMessage("数据库中没有交易账号");
            stopSelf();
        } else {
            List<TradeAccount> unboudTradeAccounts = new ArrayList<TradeAccount>();
            // 未绑定交易账号列表
            for (TradeAccount tradeAccount : tradeAccounts) {
                // "-1" as the ht id marks an account that is not yet bound. Putting the constant
                // first means a null id simply fails the test.
                if ("-1".equals(tradeAccount.getHtId())) {
                    unboudTradeAccounts.add(tradeAccount);
                }
            }

            // An empty result stops the service instead of starting a bind task.
            if (unboudTradeAccounts.size() > 0) {
                logMessage("数据库中有未绑定的交易账号，准备开始绑定...");
                bindAccounts(token, unboudTradeAccounts);
            } else {
                logMessage("数据库中没有未绑定的交易账号");
                stopSelf();
            }
        }
    }

    /**
     * 绑定交易账号到慧通号
     * 
     * @param token 绑定用的token
     * @param tradeAccounts 未绑定的交易账号
     */
    private void bindAccounts(String token, List<TradeAccount> tradeAccounts) {
        // The task is executed directly rather than through startTask.
        new BindAccountsTask(this, tradeAccounts, token).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs under a different service name than the one used by logMessage.
        PriceLog.info("LoginHtByTradeService...onDestroy");
    }
}
