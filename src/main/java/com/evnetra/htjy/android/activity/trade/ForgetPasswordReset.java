/*
 * Shows two masked password inputs for setting a new password and checks the repeated input as it
 * is typed. The confirm button uses ResetPasswordSubmitListener2, the back button
 * ResetPasswordCloseListener, and showConfirmation queues a PasswordChangeTask.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;

public class ForgetPasswordReset extends BaseTradeActivity {

	EditText newPwdInput;
	EditText newPwdAgainInput;
	String password;
	Context context;
	ImageView correctIcon;
	private Button confirmButton;
	MyApplication app;
	public Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("forgetpasswordreset"));
		app = (MyApplication) getApplicationContext();
		context = this;
		confirmButton = (Button) findViewById(ResourceLookup.getViewId("btnConfirm"));
		correctIcon = (ImageView) findViewById(ResourceLookup.getViewId("img_correct"));
		newPwdInput = (EditText) findViewById(ResourceLookup.getViewId("et_new_pw"));
		newPwdAgainInput = (EditText) findViewById(ResourceLookup.getViewId("et_new_pw_again"));
		// The password input type and PasswordTransformationMethod together mask the typed
		// characters and keep the keyboard in password mode; the same pair is applied to both
		// fields.
		newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		newPwdAgainInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPwdAgainInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// both watchers check the repeated password field, limited to 16 characters
		newPwdAgainInput.addTextChangedListener(new PasswordWatcher(this,newPwdAgainInput, 16, context));
		// Attaching a watcher to the first field as well means an edit in either field re-checks
		// the repeated one.
		newPwdInput.addTextChangedListener(new PasswordWatcher(this,newPwdAgainInput, 16, context));
		confirmButton.setOnClickListener(new ResetPasswordSubmitListener2(this));
		((ImageButton) findViewById(ResourceLookup.getViewId("back"))).setOnClickListener(new ResetPasswordCloseListener(this));
	}

	/**
	 * Queues the password change through BaseTradeActivity's addTask instead of running it here.
	 */
	final void showConfirmation() {
		addTask(new PasswordChangeTask(this));
	}
}
