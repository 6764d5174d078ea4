/*
 * Runs the registration screen in steps. A code request validates the phone and hands a
 * FetchCodeTask to addTask, and startCountdown locks the phone field and code button and starts a
 * one-second CountdownTask. A register click validates phone, password and code before queuing a
 * VerifyCodeTask. verifyAccount queues the RegisterTask, and onRegisterSuccess starts the flavor's
 * login service, loads data and closes with RESULT_OK. The Timer and its task are kept in fields
 * so onDestroy can cancel them.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.AsyncTaskActivity;
import com.evnetra.htjy.android.flavor.resolver.FlavorServiceResolver;

import java.util.Timer;
import java.util.TimerTask;

public class HtRegisterActivity extends AsyncTaskActivity implements View.OnClickListener {
	EditText phoneEdit;
	EditText pwdEdit;
	EditText codeEdit;
	Button getCodeButton;
	Button registerButton;
	Context context;

	String phone;
	Timer countdownTimer;
	TimerTask countdownTask;

	/*
	 * (non-Javadoc)
	 * @see com.evnetra.htjy.android.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceLookup.getLayoutId("ht_register_activity"));
		initViews();
	}

	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both fields stay null until the first countdown. Cancelling both ends the timer's
		// background thread and the pending countdown, so no tick runs after the screen is gone.
		if(countdownTimer != null && countdownTask != null){
			countdownTimer.cancel();
			countdownTask.cancel();
		}
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(ResourceLookup.getViewId("et_phone"));
		pwdEdit = (EditText) findViewById(ResourceLookup.getViewId("et_pwd"));
		codeEdit = (EditText) findViewById(ResourceLookup.getViewId("et_code"));

		registerButton = (Button) findViewById(ResourceLookup.getViewId("btn_register"));
		registerButton.setOnClickListener(this);

		getCodeButton = (Button) findViewById(ResourceLookup.getViewId("btn_getcode"));
		getCodeButton.setOnClickListener(this);

		findViewById(ResourceLookup.getViewId("btn_back")).setOnClickListener(this);

	}

	
	final void startCountdown(){
		phoneEdit.setEnabled(false);
		getCodeButton.setEnabled(false);
		scheduleCountdown();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener #onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		// 注册
		if (v.getId() == ResourceLookup.getViewId("btn_register")) {
			// && stops at the first invalid field, so only that field gets an error.
			if (validatePhone() && validatePassword() && validateCode()) {
				submitRegistration();
			}
		}
		// 获取验证码
		else if (v.getId() == ResourceLookup.getViewId("btn_getcode")) {
			if (validatePhone()) {
				requestVerifyCode();
			}
		}
		// 返回
		else if (v.getId() == ResourceLookup.getViewId("btn_back")) {
			finish();
		}
	}

	private void scheduleCountdown() {
		// A new Timer is created for each countdown; the task runs at once and then repeats every
		// 1000 ms.
		countdownTimer = new Timer();
		countdownTask = new CountdownTask(this);
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	private boolean validatePhone() {
		boolean passed = false;
		if (TextUtils.isEmpty(phoneEdit.getText())) {
			phoneEdit.setError("手机号不能为空");
		} else if (!TextUtils.isDigitsOnly(phoneEdit.getText())) {
			phoneEdit.setError("手机号只能为纯数字");
		} else if (phoneEdit.length() != 11) {
			phoneEdit.setError("手机号长度必须是11位");
		} else {
			passed = true;
		}
		return passed;
	}

	private boolean validateCode() {
		boolean passed = false;
		// Any non-empty digit string passes, since no length is checked for the code.
		if (TextUtils.isEmpty(codeEdit.getText())) {
			codeEdit.setError("验证码不能为空");
		} else if (!TextUtils.isDigitsOnly(codeEdit.getText())) {
			codeEdit.setError("验证码只能为纯数字");
		} else {
			passed = true;
		}
		return passed;
	}

	private boolean validatePassword() {
		boolean passed = false;
		if (TextUtils.isEmpty(pwdEdit.getText())) {
			pwdEdit.setError("密码不能为空");
		} else {
			passed = true;
		}
		return passed;
	}

	private void requestVerifyCode() {
		addTask(new FetchCodeTask(this));
	}

	// 提交注册请求
	private void submitRegistration() {
		addTask(new VerifyCodeTask(this));
	}

	final void verifyAccount(){
		 addTask(new RegisterTask(this));
	}
	
	final void onRegisterSuccess(){
		// Same order as the login screen's success path: the flavor's login service is started and
		// loadData runs before the result is set.
		Class<?> service = FlavorServiceResolver.getLoginService(context);
		Intent serviceIntent = new Intent(context, service);
		startService(serviceIntent);
		loadData();
		// the login screen that opened this one (request 101) closes on RESULT_OK
		setResult(RESULT_OK);
		finish();
	}
}
