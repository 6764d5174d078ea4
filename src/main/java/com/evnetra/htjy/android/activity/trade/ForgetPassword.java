/*
 * Shows a screen with new and repeated password inputs, after reading platform, environment, url,
 * code and ssid extras from the launching Intent. The verify button goes to
 * ResetPasswordSubmitListener, and showVerifyDialog queues a PasswordResetTask through addTask.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;

public class ForgetPassword extends BaseTradeActivity{

	String ssid;
	String url;
	String platformId;
	String environmentId;
	String code;

	Context context;
	ImageButton backButton;
	Button verifyButton;
	EditText newPwdInput;
	EditText confirmPwdInput;


	public Dialog dialog;
	private MyApplication app;
	private final int verifyStepOne = 1;
	/**
	 * verifyStepTwo copies verifyStepOne, so both equal 1; verifyStepThree is 2.
	 */
	private final int verifyStepTwo = verifyStepOne;
	private final int verifyStepThree = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("forgetpassword"));
		app = (MyApplication) getApplicationContext();
		context = this;
		platformId = getIntent().getStringExtra("platformid");
		environmentId = getIntent().getStringExtra("envirid");
		url = getIntent().getStringExtra("url");
		code = getIntent().getStringExtra("code");
		ssid = getIntent().getStringExtra("ssid");

		backButton = (ImageButton) findViewById(ResourceLookup.getViewId("bt_back"));
		verifyButton = (Button) findViewById(ResourceLookup.getViewId("bt_verify"));
		newPwdInput = (EditText) findViewById(ResourceLookup.getViewId("et_newpwd"));
		confirmPwdInput = (EditText) findViewById(ResourceLookup.getViewId("et_newpwdconfirm"));
		verifyButton.setOnClickListener(new ResetPasswordSubmitListener(this));
		// The next statement sets a ForgetPasswordBackListener on the same bt_back view, which
		// replaces this listener, since a view keeps only its last click listener.
		backButton.setOnClickListener(new ForgetPasswordCloseListener(this));
		((ImageButton) findViewById(ResourceLookup.getViewId("bt_back"))).setOnClickListener(new ForgetPasswordBackListener(this));
	}


	final void showVerifyDialog() {
		// The task is queued through the base activity's addTask, not run directly here.
		addTask(new PasswordResetTask(this));
	}

	private int countdownSeconds = 60;



}
