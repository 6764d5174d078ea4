/*
 * Drives a phone-verification screen that either opens an account or recovers a forgotten one. The
 * user requests an SMS code, then submits it. Each step sends an intent to TradeIntentService, and
 * its reply comes back through OpenAccountReceiver and the handler into handleResult. requestType
 * holds the step: 1 requests the code, 2 submits it, and 3 opens or recovers the account. A
 * successful step 2 moves straight to step 3 without further input, and the final success returns
 * id and passwords to the caller with result code 1.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.activity.service.TradeIntentService;
import com.evnetra.htjy.android.receiver.OpenAccountReceiver;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MessageVerify extends BaseTradeActivity{
	TextView backView;
	TextView promptView;
	TextView titleView;
	EditText phoneInput;
	EditText codeInput;

	Button getCodeButton;
	Button verifyButton;
	ImageButton backButton;
	Dialog progressDialog;
	AlertDialog alertDialog;
	Context context;
	Timer timer;
	TimerTask countdownTask;
	/**
	 * Countdown starting value. handleResult puts it back to 60 after a rejected code, so the next
	 * request starts a full countdown.
	 */
	int countdownSeconds =60;
	String ssid;
	boolean ssidReceived=false;
	/**switch to distinguish code or submit request*/
	int requestType;
	private OpenAccountReceiver receiver;
	private String openUrl;
	/**not to unregister receiver if keepReceiver is true*/
	private boolean keepReceiver=false;
	private boolean receiverRegistered=false;
	MyApplication app;

	/**
	 * The receiver built in onCreate posts to this handler, so replies from the service reach this
	 * activity through it.
	 */
	private Handler handler = new MessageVerifyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(ResourceLookup.getLayoutId("messageverify"));
		app=(MyApplication)getApplicationContext();
		bindViews();
		// Created once per activity. onResume registers it and onDestroy unregisters it.
		receiver = new OpenAccountReceiver(handler);
		if(getIntent().hasExtra("url")){
			openUrl=getIntent().getStringExtra("url");
		}
		// Forget-account mode takes precedence over env_name. With neither extra, the layout's own
		// title and prompt text stay.
		if(getIntent().hasExtra("FORGET_ACCOUNT_TYPE")){
			promptView.setVisibility(View.GONE);
			backView.setVisibility(View.GONE);
			titleView.setText("忘记账号");
			verifyButton.setText("找回账号");
		}else if(getIntent().hasExtra("env_name")){
			String temp=getIntent().getStringExtra("env_name");
			titleView.setText(String.format("开通%s账户", temp));
			promptView.setText(String.format("免费开通%s立即赠送十万模拟资金，零风险把握财富人生",temp));
		}
		backView.setOnClickListener(new VerifyCloseClickListener(this));
		getCodeButton.setOnClickListener(new GetCodeClickListener(this));
		verifyButton.setOnClickListener(new VerifySubmitClickListener(this));
		backButton.setOnClickListener(new BackButtonListener(this));		
	}
	
	/***
	 * sends the current request type with phone number, ssid and code to TradeIntentService
	 */
	final void submitVerify() {
		Intent service = new Intent(this, TradeIntentService.class);
		service.putExtra("requestType", requestType);
		String phoneNum = phoneInput.getText().toString();
		service.putExtra("phonenum", phoneNum);
		service.putExtra("ssid", ssid);
		service.putExtra("et_code", codeInput.getText().toString());
		service.putExtra("openurl",openUrl);
		// Forwarded only when the launching intent carries it, so the service sees no key at all,
		// rather than false, when the caller gave none.
		if(getIntent().hasExtra("force_reopen")){
			service.putExtra("force_reopen",Boolean.valueOf(getIntent().getBooleanExtra("force_reopen", false)));
		}
		startService(service);
	}


	/***
	 * submitted verification message result
	 * @param data request result for submitVerify method
	 */
	void handleResult(HashMap<String, Object> data) {		
		// Dismissed first so the progress dialog closes on every path, including null data.
		if(progressDialog!=null&&progressDialog.isShowing())
			progressDialog.dismiss();
		// The alert closes only on the reply to the final open or recover step. Replies to steps 1
		// and 2 leave it showing.
		if (alertDialog!=null && alertDialog.isShowing() && requestType==3) {
			alertDialog.dismiss();
			alertDialog=null;
		}
		if (data == null) {
			Toast.makeText(context, "服务器返回数据失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if ((Boolean) data.get("result")) {
			//successfully request for verification code
			if (requestType==1) {
				Toast.makeText(context, (String) data.get("message"),
						Toast.LENGTH_LONG).show();
				// Keeps the session id from the code reply. Later calls to submitVerify send it
				// along with the code.
				ssidReceived = true;
				ssid = (String) data.get("ssid");
			//successfully sumbitted verification code	
			} else if (requestType==2) {
				// Advances to step 3 and resubmits at once with the same phone, ssid and code, so
				// a single tap on verify performs both server calls.
				requestType=3;
				Log.i("doit11","ns");
				submitVerify();
			//successfully opened or activated account	
			} else if (requestType==3) {
				int sum = app.getAppState().getSignupCount();
				if(sum!=0){
					String remindinfo = "当前报名参赛人数为" + sum + "人";
					Toast.makeText(context, remindinfo, Toast.LENGTH_SHORT).show();
				}
				String id=(String)data.get("id");
				String tpwd=(String) data.get("tpwd");
				String ppwd=(String) data.get("ppwd");
				Intent intent=new Intent();
				intent.putExtra("id", id);
				intent.putExtra("tpwd", tpwd);
				intent.putExtra("ppwd", ppwd);
				// Result code 1 with id, tpwd and ppwd tells the caller that the account was
				// opened or recovered.
				setResult(1,intent);
				finish();
			}
		}else if((data.get("code").equals("202"))||(data.get("code").equals("205"))){
			CommonUtils.showToast(context, "验证码错误,请重新获取", Toast.LENGTH_SHORT);
			if(timer!=null)
				timer.cancel();
			timer=null;
			countdownTask=null;
			countdownSeconds=60;
			getCodeButton.setClickable(true);
			getCodeButton.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg_shape_click"));
			getCodeButton.setText("获取验证码");
			
		}
		else if(data.get("code").equals("107")){
			Intent intent=new Intent();
			intent.putExtra("message", (String) data.get("message"));
			// Code 107 ends the screen with result 102 and passes the server's message back to the
			// caller.
			setResult(102,intent);
			finish();
		}else {
			CommonUtils.showToast(context, (String) data.get("message"), Toast.LENGTH_SHORT);
		}
	}
	
	private void bindViews() {
		backView=(TextView)findViewById(ResourceLookup.getViewId("tv_back"));
		phoneInput = (EditText) findViewById(ResourceLookup.getViewId("et_phonenumber"));
		codeInput = (EditText) findViewById(ResourceLookup.getViewId("et_code"));
		getCodeButton = (Button) findViewById(ResourceLookup.getViewId("bt_getcode"));
		verifyButton = (Button) findViewById(ResourceLookup.getViewId("bt_verify"));
		backButton=(ImageButton)findViewById(ResourceLookup.getViewId("bt_back"));
		titleView=(TextView)findViewById(ResourceLookup.getViewId("tv_title"));
		promptView=(TextView)findViewById(ResourceLookup.getViewId("tv_prompt"));
		// VerifyCodeWatcher is given the verify button, so edits to the code field act on that
		// button.
		codeInput.addTextChangedListener(new VerifyCodeWatcher(verifyButton));
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown timer and its task before destruction, so no tick runs against a
		// destroyed activity.
		if (timer!=null) {
			timer.cancel();
			timer=null;
		}
		if (countdownTask!=null) {
			countdownTask.cancel();
			countdownTask=null;
		}
		super.onDestroy();
		// Skipped when keepReceiver is set. The flag also avoids a second unregisterReceiver call,
		// which throws IllegalArgumentException.
		if(!keepReceiver && receiverRegistered) {
			unregisterReceiver(receiver);
			receiverRegistered=false;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to the foreground, so the flag keeps the receiver from
		// being registered more than once. Nothing unregisters it on pause, so it keeps receiving
		// until onDestroy.
		if(!receiverRegistered) {
			registerReceiver(receiver, new IntentFilter("evnetra.com.openaccountreceiver"));
			receiverRegistered=true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
