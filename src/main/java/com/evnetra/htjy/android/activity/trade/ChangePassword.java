/*
 * Password-change screen with two tab buttons, one for the login password and one for the phone
 * password, and three masked fields for the old, new and repeated new password. onCreate starts
 * with the login tab selected, so the highlight, loginSelected and passwordValues[0] agree from
 * the start. It then attaches text watchers, the submit listener and the back listener, each
 * handed this activity so it can read and change these package-visible fields. startChange queues
 * a ChangePasswordTask built over this activity through the base class's addTask.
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

public class ChangePassword extends BaseTradeActivity {
	MyApplication app;
	Button loginPwdButton;
	Button phonePwdButton;
	ImageView correctImage;
	Context context;
	EditText oldPasswordEdit;;
	EditText newPasswordEdit;;
	EditText confirmPasswordEdit;;
	private Button confirmButton;
	/**
	 * Three string slots shared with the listeners and task; onCreate fills only slot 0.
	 */
	String[] passwordValues = new String[3];
	/**
	 * Tracks which tab is active; it starts true to match the login button's selected background.
	 */
	boolean loginSelected;
	public Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("changepassword"));
		app = (MyApplication) getApplicationContext();
		context = this;
		confirmButton = (Button) findViewById(ResourceLookup.getViewId("btnConfirm"));
		loginPwdButton = (Button) findViewById(ResourceLookup.getViewId("bt_loginpwd"));
		phonePwdButton = (Button) findViewById(ResourceLookup.getViewId("bt_phonepwd"));
		// Tab highlight, flag and passwordValues[0] are set together so the screen opens in the
		// login-password state.
		loginPwdButton.setBackgroundResource(ResourceLookup.getDrawableId("drawer_btn_left_selected"));
		loginSelected = true;
		passwordValues[0] = "0";
		bindTabListeners();
		correctImage = (ImageView) findViewById(ResourceLookup.getViewId("img_correct"));
		oldPasswordEdit = (EditText) findViewById(ResourceLookup.getViewId("et_old_pw"));
		newPasswordEdit = (EditText) findViewById(ResourceLookup.getViewId("et_new_pw"));
		confirmPasswordEdit = (EditText) findViewById(ResourceLookup.getViewId("et_new_pw_again"));
		// Setting the password input type and the transformation method together keeps typed
		// characters masked on screen.
		oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		oldPasswordEdit
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordEdit
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordEdit
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		// The confirm and new-password watchers are built with identical arguments, the confirm
		// field and 16, so typing in either field runs the same watcher logic against the confirm
		// field.
		confirmPasswordEdit
				.addTextChangedListener(new PasswordTextWatcher(this,
						confirmPasswordEdit, 16, context));
		newPasswordEdit
				.addTextChangedListener(new PasswordTextWatcher(this,
						confirmPasswordEdit, 16, context));
		confirmButton.setOnClickListener(new ChangePasswordSubmitListener(this));
		final ImageButton ib = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
		ib.setOnClickListener(new ChangePasswordCloseListener(this));
	}

	private void bindTabListeners() {
		loginPwdButton.setOnClickListener(new PasswordModeOneListener(this));
		phonePwdButton.setOnClickListener(new PasswordModeTwoListener(this));
	}

	/**
	 * Builds the task over this activity and passes it to addTask; the task gets only this
	 * activity reference, so its inputs come from the activity's state.
	 */
	final void startChange() {
		ChangePasswordTask task = new ChangePasswordTask(
				this);
		addTask(task);
	}
}
