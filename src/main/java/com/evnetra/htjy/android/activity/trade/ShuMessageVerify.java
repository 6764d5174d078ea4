/*
 * Runs the contest sign-up step that checks an SMS code: the phone number comes from the launching
 * intent and is locked, and a CountdownTask2 runs once per second from creation on. Tapping the
 * verify button goes through VerifyClickListener, and submit() sends the number, ssid, typed code
 * and url to TradeIntentService as intent extras. Replies arrive through receiver3, which is built
 * around handler. handleResult turns a reply map into a toast, a reset countdown, a finish with
 * code 102, or a launch of DoopenAccount. Results 1 and 102 from DoopenAccount are passed back to
 * this activity's caller.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.activity.service.TradeIntentService;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.receiver.OpenAccountReceiver;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：接收短信验证码并提交验证
 */
public class ShuMessageVerify extends BaseTradeActivity {

	MyApplication app;
	EditText phonenum, et_code;
	Button bt_verify;
	Dialog progressDialog;
	Context context;
	String ssid;
	Timer timer;
	TimerTask task;
	TextView tv_title, tv_prompt;
	/**
	 * Starts at 60 and is set back to 60 when the server rejects the code with 202 or 205.
	 */
	int count = 60;
	/**
	 * Set true once a successful result has unregistered receiver3, so onDestroy does not
	 * unregister it a second time; onResume clears it again.
	 */
	private boolean opened = false;
	/**
	 * Keeps onResume from registering receiver3 twice while it is already registered.
	 */
	private boolean receiverRegistered = false;
	boolean state = false;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceLookup.getLayoutId("shu_messageverify"));
		app = (MyApplication) getApplicationContext();
		bindViews();
		receiver3 = new OpenAccountReceiver(handler);
		if (getIntent().hasExtra("url")) {
			url = getIntent().getStringExtra("url");
		}

		phonenum.setText(getIntent().getStringExtra("userid"));
		phonenum.setEnabled(false);
		tv_title.setText("报名参赛");
		bt_verify.setText("确认参赛");
		tv_prompt.setText("输入验证码后免费报名 获得百万模拟资金");

		TextView tv_modify_number = (TextView) findViewById(ResourceLookup.getViewId("bt_modify_phonenum"));
		tv_modify_number.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_modify_number.setVisibility(View.VISIBLE);

		timer = new Timer();
		task = new CountdownTask2(this, tv_modify_number);
		// First run is immediate (delay 0), then every 1000 ms on the Timer's own thread, not the
		// UI thread.
		timer.schedule(task, 0, 1000);
		state = true;

		ssid = getIntent().getStringExtra("ssid");
		bt_verify.setOnClickListener(new VerifyClickListener(this));
	}

	/**
	 * 方法描述：提交到service
	 */
	final void submit() {
		Intent intent = new Intent(this, TradeIntentService.class);
		intent.putExtra("requestType", 2);
		intent.putExtra("phonenum", phonenum.getText().toString());
		intent.putExtra("ssid", ssid);
		intent.putExtra("et_code", et_code.getText().toString());
		intent.putExtra("openurl", url);
		// force_reopen is copied only when the caller supplied it, so the service can tell an
		// absent flag from an explicit false.
		if (getIntent().hasExtra("force_reopen")) {
			intent.putExtra("force_reopen",
					Boolean.valueOf(getIntent().getBooleanExtra("force_reopen", false)));
		}
		startService(intent);
	}

	private OpenAccountReceiver receiver3;
	private Handler handler = new VerifyHandler(this);
	/**
	 * Ties onActivityResult to the DoopenAccount launch in handleResult.
	 */
	private final int REQUESTCODE = 11;

	/**
	 * Expects the map keys "result" (Boolean), "code" and "message". Success opens DoopenAccount
	 * and stops listening. Codes 202 and 205 reset the countdown. Code 107 returns 102 with the
	 * message to the caller and closes. Any other code only shows its message. A null map shows a
	 * generic server error.
	 */
	void handleResult(HashMap<String, Object> result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result != null) {
			if ((Boolean) result.get("result")) {
				Intent intent = new Intent(this, DoopenAccount.class);
				intent.putExtra("openurl", url);
				startActivityForResult(intent, REQUESTCODE);
				// Unregistered here because the next step happens in DoopenAccount; opened then
				// tells onDestroy to skip its own unregister.
				this.unregisterReceiver(receiver3);
				receiverRegistered = false;
				opened = true;
			} else {
				if (result.get("code").equals("202")
						|| result.get("code").equals("205")) {
					CommonUtils.showToast(context, "验证码错误,请重新获取",
							Toast.LENGTH_SHORT);
					// Stops the countdown and clears both references, so onDestroy finds nothing
					// left to cancel.
					if (timer != null)
						timer.cancel();
					timer = null;
					task = null;
					count = 60;
				} else if (result.get("code").equals("107")) {
					Intent intent = new Intent();
					intent.putExtra("message", (String) result.get("message"));
					setResult(102, intent);
					finish();
				} else {
					CommonUtils.showToast(context,
							(String) result.get("message"), Toast.LENGTH_SHORT);
				}
			}
		} else {
			Toast.makeText(context, "服务器返回数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void bindViews() {
		this.phonenum = (EditText) findViewById(ResourceLookup.getViewId("et_phonenumber"));
		this.et_code = (EditText) findViewById(ResourceLookup.getViewId("et_code"));
		this.bt_verify = (Button) findViewById(ResourceLookup.getViewId("bt_verify"));
		this.tv_title = (TextView) findViewById(ResourceLookup.getViewId("tv_title"));
		this.tv_prompt = (TextView) findViewById(ResourceLookup.getViewId("tv_prompt"));
		// VerifyCodeWatcher gets the verify button and sees every change to the code field.
		et_code.addTextChangedListener(new VerifyCodeWatcher(bt_verify));
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if(task!=null){
			task.cancel();
			task = null;
		}
		super.onDestroy();
		// Unregisters only when handleResult has not already done so.
		if(!opened){
			this.unregisterReceiver(receiver3);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// receiver3 wraps handler and listens on this action. It is registered on a resume when it
		// is not registered already, and unregistered either after a successful result or in
		// onDestroy.
		if (!receiverRegistered) {
			this.registerReceiver(receiver3, new IntentFilter(
					"evnetra.com.openaccountreceiver"));
			receiverRegistered = true;
		}
		opened = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the DoopenAccount launch are handled. Codes 1 and 102 are passed up
		// with their data and this screen closes. Any other code leaves the user here to try
		// again.
		if (requestCode == REQUESTCODE) {
			switch (resultCode) {
			case 1:
				this.setResult(1, data);
				this.finish();
				break;

			case 102:
				this.setResult(102, data);
				this.finish();
				break;

			default:
				break;
			}
		}
	}
}
