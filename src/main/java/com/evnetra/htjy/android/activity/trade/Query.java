/*
 * Entry screen for trade queries, with five buttons for orders, deals, hold detail, holdings and
 * pending orders. Each button calls loadAccount with a code from 0 to 4. Codes 0 and 1 start their
 * own filter screens. The rest store queryType and queue QueryLoadTask, which receives this
 * activity and runs through the base class's addTask.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.view.ChangeAccountWidget;

@SuppressLint("HandlerLeak")
public class Query extends BaseTradeActivity {
    Button trustButton, dealButton, holdDetailButton, holdButton, appointButton;
    TradeApi service;
    Context context;
    MyApplication app;
    /**
     * Set by loadAccount to 1, 2 or 3 just before QueryLoadTask is queued. It keeps its last value
     * between taps.
     */
    int queryType;
    public Dialog dialog;
    /**
     * Account-switching widget; setTextView is given the activity context so it can show the
     * user's account.
     */
    private ChangeAccountWidget accountWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("query"));
        context = this;
        app = (MyApplication) context.getApplicationContext();
        service = new TradeApi(context);//交易接口
        // 切换客户，查账户功能组建
        accountWidget = (ChangeAccountWidget) findViewById(ResourceLookup.getViewId("caw_main"));
        //设置用户账号
        accountWidget.setTextView(context);

        //找到button
        trustButton = (Button) findViewById(ResourceLookup.getViewId("bt_trustquery"));
        dealButton = (Button) findViewById(ResourceLookup.getViewId("bt_dealquery"));
        holdDetailButton = (Button) findViewById(ResourceLookup.getViewId("bt_holddetailquery"));
        holdButton = (Button) findViewById(ResourceLookup.getViewId("bt_holdquery"));
        appointButton = (Button) findViewById(ResourceLookup.getViewId("bt_appointtrust"));

        //委托查询跳转
        trustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAccount(context, trustButton, 0);
            }
        });

        //成交查询跳转
        dealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	loadAccount(context, trustButton, 1);
            }
        });
        holdDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	loadAccount(context, trustButton, 2);
            }
        });

        //持仓查询页面
        holdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	loadAccount(context, trustButton, 3);
            }
        });

        //预约开户
        appointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 指价委托: the pending (limit) orders, which QueryETrust lists and cancels.
                loadAccount(context, appointButton, 4);
            }
        });

        //点击返回
        ImageButton backButton = (ImageButton) findViewById(ResourceLookup.getViewId("back")) ;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Queues the load task. queryType has to be set first, as loadAccount(Context, Button, int)
     * does.
     */
    final void loadAccount(){
    	addTask(new QueryLoadTask(this));
    }

    /**
     * Codes 0 orders and 1 deals open their filter screens; 2 hold detail, 3 holdings and 4 pending
     * orders become QueryLoadTask's types 1, 2 and 3.
     */
    void loadAccount(Context context, Button button, int code) {
        // Codes 0 and 1 return here without touching queryType, so it keeps whatever an earlier
        // tap stored.
        if (code < 2) {
            startActivity(new Intent(context, code == 0 ? QueryTrust.class : QueryDeal.class));
            return;
        }
        // Example: hold detail passes 2 and stores 1. The task is queued only after this
        // assignment, so it sees the new type.
        queryType = code - 1;
        loadAccount();
    }
}
