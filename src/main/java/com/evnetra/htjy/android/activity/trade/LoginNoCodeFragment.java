/*
 * Logs in without a captcha using the user id and password from the fragment arguments. It starts
 * right after the view is built. NoCodeLoginRunnable does the request on a new thread, and
 * NoCodeLoginHandler acts on the result map it posts.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.AsyncTaskFragment;
import com.evnetra.htjy.android.util.CommonUtils;

public class LoginNoCodeFragment extends AsyncTaskFragment {

	String username;
	String password;
	int envirNumber;
	int platformNumber;
	Dialog loadingDialog;
	/**
	 * Keeps login from starting again if onCreateView runs a second time on this fragment
	 * instance.
	 */
	boolean loginStarted;
	MyApplication app;
	Context context;
	
	/**
	 * Bound to the looper of the thread that creates the fragment, like the handler in
	 * LoginCodeFragment.
	 */
	Handler resultHandler = new NoCodeLoginHandler(this);
	
	@Override
	public void onAttach(Activity activity) {
		context = activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(ResourceLookup.getLayoutId("loginnocodefragment"), null);
		
		app = (MyApplication)context.getApplicationContext();
		

		this.username = this.getArguments().getString("userid");
		// The password comes from the "pwd" argument, because this layout has no password field.
		this.password = this.getArguments().getString("pwd");
		this.envirNumber = this.getArguments().getInt("envirnumber");
		this.platformNumber = this.getArguments().getInt("platformnumber");
		
		if (!loginStarted) {
			loginStarted = true;
			login();
		}
		
		return v;
	}
	
	public void login() {
		// The dialog is kept in a field so NoCodeLoginRunnable can dismiss it when the request
		// returns.
		loadingDialog = CommonUtils.showProgressDialog(context, "正在登录");
		new Thread(new NoCodeLoginRunnable(this)).start();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
