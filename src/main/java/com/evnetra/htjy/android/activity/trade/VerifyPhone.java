/*
 * Screen for verifying a phone number with a code. onCreate reads the platform, environment, url
 * and user id from the launching intent and fills the account field with the user id. It then
 * attaches listeners to the get-code, verify and back buttons, each given this activity. sendCode
 * queues a VerifyPhoneSendTask through addTask. onActivityResult closes the screen when a request
 * matching requestGetCode returns result 1.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyPhone extends BaseTradeActivity
{
    public Dialog progressDialog;

    EditText accountEdit;
    EditText codeEdit;
    Button getCodeButton;
    // 返回按钮
    ImageButton backButton;
    // 验证按钮
    Button verifyButton;

    private final int requestGetCode = 1;
    private final int requestVerify = 1;
    private final int requestBack = 2;
    // 平台
    String platformId;
    // 环境
    String environmentId;
    String url;
    String userId;
    String phoneNumber;
    
    private MyApplication application;
    Timer timer;
    TimerTask countdownTask;
    Context context;
    /**
     * Starts at 60 and is not changed in this class.
     */
    int countdownSeconds = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("verifyphone"));
        application = (MyApplication) getApplicationContext();
        context = this;
        
        // getStringExtra returns null for any of these keys the launching intent lacks.
        platformId = getIntent().getStringExtra("platformid");
        environmentId = getIntent().getStringExtra("envirid");
        url = getIntent().getStringExtra("url");
        userId = getIntent().getStringExtra("userid");

        getCodeButton = (Button) findViewById(ResourceLookup.getViewId("bt_getcode"));
        backButton = (ImageButton) findViewById(ResourceLookup
                .getViewId("bt_back"));
        verifyButton = (Button) findViewById(ResourceLookup
                .getViewId("bt_verify"));
        accountEdit = (EditText) findViewById(ResourceLookup.getViewId("et_account"));
        accountEdit.setText(userId);
        codeEdit = (EditText) findViewById(ResourceLookup.getViewId("et_code"));

        // Each listener gets this activity, so it can reach the fields and call sendCode.
        getCodeButton.setOnClickListener(new VerifyPhoneSendCodeListener(this));
        verifyButton.setOnClickListener(new VerifyPhoneNextListener(this));
        backButton.setOnClickListener(new VerifyPhoneCloseListener(this));
        
        ImageButton backButton = (ImageButton) findViewById(ResourceLookup
                .getViewId("bt_back"));
        backButton.setOnClickListener(new VerifyPhoneBackListener(this));
    }

    final void sendCode()
    {
        // The send runs as a task queued by BaseTradeActivity, not directly here.
        addTask(new VerifyPhoneSendTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        case requestGetCode:
            // Only a result code of exactly 1 finishes the screen; other codes, including
            // RESULT_OK (-1), leave it open.
            if (resultCode == 1)
            {
                finish();
            }
            break;

        }
        // The base class receives every result, matched or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
