/*
 * Form for changing a bank password, with old, new and repeated password fields, a confirm button,
 * a status image and a back button. The old and new fields get MaxLengthTextWatcher with the limit
 * 6. The repeat field gets PasswordTextWatcher2, which also receives this activity and can reach
 * its package-private fields, such as statusIcon. Confirm goes to
 * BankChangePasswordSubmitListener, and changePassword queues ChangePasswordTask2 through addTask.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.util.MaxLengthTextWatcher;

@SuppressLint("HandlerLeak")
public class BankChangePassword extends BaseTradeActivity {

	Dialog progressDialog;
	Context context;
	private Button confirmButton;
	ImageView statusIcon;
	/**
	 * Package-private, so classes in this package that hold the activity can set or read them. No
	 * code in this class assigns them.
	 */
	String oldPassword, newPassword;
	EditText oldPasswordEdit, newPasswordEdit, repeatPasswordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is assigned before the text watchers below are built, because each watcher
		// receives it.
		this.context = this;
		setContentView(ResourceLookup.getLayoutId("bankchangepassword"));
		confirmButton = (Button) findViewById(ResourceLookup
				.getViewId("btnConfirm"));
		statusIcon = (ImageView) findViewById(ResourceLookup
				.getViewId("img_correct"));
		oldPasswordEdit = (EditText) findViewById(ResourceLookup
				.getViewId("et_old_pw"));
		newPasswordEdit = (EditText) findViewById(ResourceLookup
				.getViewId("et_new_pw"));

		repeatPasswordEdit = (EditText) findViewById(ResourceLookup
				.getViewId("et_new_pw_again"));
		oldPasswordEdit.addTextChangedListener(new MaxLengthTextWatcher(oldPasswordEdit,
				6, context));
		newPasswordEdit.addTextChangedListener(new MaxLengthTextWatcher(newPasswordEdit,
				6, context));
		repeatPasswordEdit.addTextChangedListener(new PasswordTextWatcher2(
				this, repeatPasswordEdit, 6, context));
		confirmButton.setOnClickListener(new BankChangePasswordSubmitListener(this));
		ImageButton back = (ImageButton) findViewById(ResourceLookup
				.getViewId("back"));
		back.setOnClickListener(new BankChangePasswordCloseListener(this));
	}

	/**
	 * Package-private and final, so the submit listener or other classes in this package can queue
	 * the task.
	 */
	final void changePassword() {

		addTask(new ChangePasswordTask2(this));

	}

}
