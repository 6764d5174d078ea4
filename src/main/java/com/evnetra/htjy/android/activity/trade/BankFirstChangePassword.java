/*
 * Form for setting a new bank password, with a new password field and a confirmation field. Both
 * fields get MaxLengthTextWatcher with the limit 6. Cancel goes to ChangePasswordCloseListener2
 * and confirm to NewPasswordClickListener, and both receive this activity. changePassword queues
 * FirstChangePasswordTask through addTask. Unlike the regular change screen, this form has no old
 * password field and no back button.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.util.MaxLengthTextWatcher;

@SuppressLint("HandlerLeak")
public class BankFirstChangePassword extends BaseTradeActivity {

	/**
	 * Package-private and not assigned in this class, so classes in this package that hold the
	 * activity can set or read it.
	 */
	String newPassword;
	Dialog progressDialog;
	Button cancelButton, confirmButton;
	EditText newPasswordEdit, confirmPasswordEdit;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("bankfirstchangepassword"));
		// Set before the watchers below are built, because each watcher receives this context.
		this.context = this;

		confirmButton = (Button) findViewById(ResourceLookup
				.getViewId("btnConfirm"));
		newPasswordEdit = (EditText) findViewById(ResourceLookup
				.getViewId("et_new_pw"));
		confirmPasswordEdit = (EditText) findViewById(ResourceLookup
				.getViewId("et_new_pw_again"));
		confirmPasswordEdit.addTextChangedListener(new MaxLengthTextWatcher(confirmPasswordEdit,
				6, context));
		newPasswordEdit.addTextChangedListener(new MaxLengthTextWatcher(newPasswordEdit,
				6, context));

		cancelButton = (Button) findViewById(ResourceLookup
				.getViewId("btnCancle"));
		cancelButton.setOnClickListener(new ChangePasswordCloseListener2(this));
		confirmButton.setOnClickListener(new NewPasswordClickListener(this));

	}

	final void changePassword() {

		addTask(new FirstChangePasswordTask(this));

	}

}
