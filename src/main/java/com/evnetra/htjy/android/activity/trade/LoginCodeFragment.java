/*
 * Shows a captcha login form for a user id taken from the fragment arguments. It loads a captcha
 * at once and reloads it through refreshCode. login() then runs LoginRequestRunnable on a new
 * thread. That runnable posts its result map to resultHandler, where LoginResultHandler finishes
 * the flow on the thread that created the fragment. verifyCode and the view fields are shared
 * state: LoadCodeTask writes them, while the login runnable and handler read them.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.AsyncTaskFragment;
import com.evnetra.htjy.android.util.CommonUtils;

public class LoginCodeFragment extends AsyncTaskFragment {

	/**
	 * Read from the "userid" argument and sent with the login and saved as the auto-login account.
	 */
	String userId;
	String password;
	int envirNumber;
	int platformNumber;
	ImageView codeImage;
	EditText codeInput;
	EditText passwordInput;
	ProgressBar progressBar;
	RelativeLayout passwordLayout;
	Button changeAccountButton;
	Button okButton;
	/**
	 * The code that came with the current captcha image, or an empty string when none is known. It
	 * is sent alongside what the user typed.
	 */
	String verifyCode = "";
	TextView tipView1;
	TextView userIdView;
	TextView tipView2;
	TextView tipView3;
	MyApplication app;
	Dialog loadingDialog;
	/**
	 * Set in onAttach, which runs before onCreateView, so every later use finds it non-null.
	 */
	Context context;
	
	@SuppressLint("HandlerLeak")
	Handler resultHandler = new LoginResultHandler(this);
	
	@Override
	public void onAttach(Activity activity) {
		context = activity;
		super.onAttach(activity);
	}
	
	/**
	 * Clears the typed code and shows the spinner until LoadCodeTask swaps the new image back in.
	 */
	final void refreshCode() {
		codeInput.setText("");
		progressBar.setVisibility(View.VISIBLE);
		codeImage.setVisibility(View.GONE);
		loadCode();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(ResourceLookup.getLayoutId("logincodefragment"), null);
		
		app = (MyApplication)context.getApplicationContext();
		
		userIdView = (TextView)v.findViewById(ResourceLookup.getViewId("tv_id"));
		tipView1 = (TextView)v.findViewById(ResourceLookup.getViewId("tv_1"));
		tipView2 = (TextView)v.findViewById(ResourceLookup.getViewId("tv_2"));
		tipView3 = (TextView)v.findViewById(ResourceLookup.getViewId("tv_3"));
		passwordInput = (EditText)v.findViewById(ResourceLookup.getViewId("et_password"));
		codeImage = (ImageView)v.findViewById(ResourceLookup.getViewId("img_popCode"));
		codeInput = (EditText)v.findViewById(ResourceLookup.getViewId("et_popcode"));
		passwordLayout = (RelativeLayout)v.findViewById(ResourceLookup.getViewId("ll_password"));
		changeAccountButton = (Button) v.findViewById(ResourceLookup.getViewId("bt_changeaccount"));
		progressBar = (ProgressBar)v.findViewById(ResourceLookup.getViewId("bar"));
		okButton = (Button)v.findViewById(ResourceLookup.getViewId("bt_ok"));
			
		// The arguments must hold "userid", "envirnumber" and "platformnumber". Both numbers
		// select the captcha and the login target.
		userId = this.getArguments().getString("userid");
		envirNumber = this.getArguments().getInt("envirnumber");
		platformNumber = this.getArguments().getInt("platformnumber");
		
		userIdView.setText(userId);

		int w = View.MeasureSpec.makeMeasureSpec(0,  
		           View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0,  
		           View.MeasureSpec.UNSPECIFIED);  
		//测量  
		userIdView.measure(w, h);
		userIdView.getMeasuredWidth();

		Button cancelButton = (Button)v.findViewById(ResourceLookup.getViewId("bt_cancel"));
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		codeImage.setOnClickListener(new RefreshCodeClickListener(this));
		okButton.setOnClickListener(new LoginClickListener(this));
		changeAccountButton.setOnClickListener(new ChangeAccountClickListener(this));
		
		// Loaded after the views are bound, because LoadCodeTask writes into codeImage and
		// progressBar.
		loadCode();
		
		return v;
	}
	
	public void login() {
		// The password is copied into a field here, since the worker thread reads it from the
		// fragment and not from the view.
		password = passwordInput.getText().toString();
		loadingDialog = CommonUtils.showProgressDialog(context, "");
		new Thread(new LoginRequestRunnable(this)).start();
	}
	
	private void loadCode() {
		new LoadCodeTask(this, context).execute(null, null, null);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 6:
			// Request code 6 comes from ChangeAccountClickListener. Result 1 is passed up to the
			// host activity, which then closes.
			if (resultCode == 1) {
				getActivity().setResult(1);
				getActivity().finish();
			}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
