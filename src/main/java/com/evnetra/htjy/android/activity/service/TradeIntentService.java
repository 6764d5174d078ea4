/*
 * Runs phone-verification and account-opening requests on the IntentService worker thread.
 * onHandleIntent copies the request type and extras into fields. handleRequest then builds type 1
 * (send code), 2 (verify) or 3 (open or reopen) through AccountApi and parses the reply into a
 * map. Unless the application's cached flag is set, that map is broadcast; otherwise handleResult
 * acts on it, and UI work goes to a Handler made in the constructor.
 */
package com.evnetra.htjy.android.activity.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.activity.message.MessageLog;
import com.evnetra.htjy.android.account.AccountApi;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

import org.w3c.dom.Element;

public class TradeIntentService extends IntentService {
	int requestType;
	private final int notifyWhat=1;
	public final String lineSeparator="\n";
	String phoneNumber;
	String code;	
	String ssid;
	String openUrl;
	private Handler handler;

	public TradeIntentService() {
		super("TradeIntentService");

		// Services are constructed on the main thread, so this handler and everything posted to
		// it, toasts included, run there rather than on the worker thread.
		handler = new TradeHandler(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing requestType gives -1, which falls to the default branch and leaves resultData
		// null.
		requestType = intent.getIntExtra("requestType", -1);
		phoneNumber = intent.getStringExtra("phonenum");
		code = intent.getStringExtra("et_code");
		ssid = intent.getStringExtra("ssid");
		openUrl=intent.getStringExtra("openurl");
		handleRequest(intent);
	}

	private void handleRequest(Intent intent) {

		AccountApi api = new AccountApi(this);
		Element doc= null;
		HashMap<String, Object> resultData = null;
		switch (requestType) {
		case 1: // 发送验证码
			doc = api.buildSmsRequest(phoneNumber);
			
			resultData = api.parseSmsResponse(doc);
			
			break;

		case 2: // 验证
			doc = api.buildVerifySmsRequest(ssid, code);
			
			resultData = api.parseTokenResponse(doc);
			
			break;

		case 3: // 开户
			
			// 再次开户
			if(intent != null && intent.hasExtra("force_reopen")){
				// If force_reopen is present but false, doc stays null and parseAccountInfo
				// receives null.
				boolean isOverwrite = intent.getBooleanExtra("force_reopen", false);
				if(isOverwrite){
					doc = api.buildReopenAccountRequest(openUrl);
				}
			}
			// 普通（首次）开户
			else{
				doc = api.buildOpenAccountRequest(openUrl);
			}
			
			resultData = api.parseAccountInfo(doc);
			
			break;
		default:
			break;
		}

		if (!((MyApplication)getApplication()).cached) {
			Intent localIntent = new Intent("evnetra.com.openaccountreceiver");
			localIntent.putExtra("RESULT", resultData);
			localIntent.setPackage( getPackageName());
			sendBroadcast(localIntent);
		} else {
			handleResult(resultData, requestType);
		}
	}

	private void handleResult(HashMap<String, Object> resultData,
			int requestType) {
		if (resultData != null) {
			if((Boolean) resultData.get("result"))
			{MessageLog.error("TradeIntentService  doPost");
			 if (requestType==2) {//验证
				// requestType is changed before re-entry so the switch takes the open-account
				// case. The null intent skips the force_reopen check, so the chained call always
				// builds the first-time open request, using the openUrl taken from the original
				// intent.
				this.requestType=3;
				Log.i("doit11", "ns");
				Log.i("doit11", "s");
				sendMessage("验证手机成功,现在为您自动开通账户");

				this.handleRequest(null);
			} else if (requestType==3) {//开户
				
				int count=((MyApplication)getApplication()).getAppState().getSignupCount();
				
				if(count!=0)
				{
					sendMessage("当前报名参赛人数为"+count+"人");
				}

				String account = (String) resultData.get("id"); // 交易账号
				String pwd = (String) resultData.get("tpwd"); // 交易密码
				String pwd2 = (String) resultData.get("ppwd");

				Intent msgIntent = new Intent();
				msgIntent.putExtra("id", account);
				msgIntent.putExtra("tpwd", pwd);
				msgIntent.putExtra("ppwd", pwd2);
				dispatchResult(msgIntent,this.getApplicationContext(),1);
			}
			} else {
				// Codes 202 and 205 post AccountErrorRunnable, 107 forwards the server message
				// with type 102, and any other failure code only shows its message.
				if(resultData.get("code").equals("202") || resultData.get("code").equals("205")){
					handler.post(new AccountErrorRunnable(this));
				} else if(resultData.get("code").equals("107")){
					Intent msgIntent = new Intent();
					msgIntent.putExtra("message", (String) resultData.get("message"));
					dispatchResult(msgIntent,this.getApplicationContext(),102);
				} else {
					sendMessage((String) resultData.get("message"));
				}
			}
		} else {
			sendMessage("服务器返回数据失败");
		}
	}

	
	private void sendMessage(String object) {
		// Obtaining the message from the handler sets it as the target, so sendToTarget delivers
		// the text, stored under key "msg", to TradeHandler.
		Message msg = Message.obtain(handler);
		Bundle aBundle=new Bundle();
		aBundle.putString("msg", object);
		msg.setData(aBundle);
		msg.sendToTarget();
	}
	
	
	private void dispatchResult(Intent intent, Context context, int requestType){
		handler.post(new TradeMessageRunnable(this,requestType,intent,context));
		
	}
	
}
