/*
 * Shows one page of the five-page Shu guide. The last page, index 4, hosts a phone-signup form,
 * and its state is shared with the helper classes through package-visible fields. Tapping go runs
 * PhoneVerifyClickListener, then requestVerifyCode, which shows a progress dialog and starts
 * VerifyCodeRunnable on a new thread. That runnable stores the server reply in result and posts
 * message 0 to ShuGuideHandler. On success the handler starts ShuMessageVerify for request code 1,
 * and onActivityResult ends the flow by showing either account details or a server message before
 * moving to ShuMainTabActivity.
 */
package com.evnetra.htjy.android.guide;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

/**
 * Shu 引导页
 *
 */
@SuppressLint("HandlerLeak")
public class ShuGuideFragment extends Fragment{
	
	private int position;
	
	/**
	 * Written by VerifyCodeRunnable on its worker thread and read by ShuGuideHandler. It is null
	 * until the first request completes.
	 */
	HashMap<String, Object> result;
	/**
	 * Built when the fragment is constructed, so it binds to the looper of the thread that created
	 * the fragment.
	 */
	Handler handler = new ShuGuideHandler(this);
	/**
	 * Set only when page 4 is inflated. VerifyCodeRunnable and ShuGuideHandler read it later, so
	 * they work only on that page.
	 */
	EditText phoneField;
	MyApplication app;
	Context context;
	/**
	 * Kept so VerifyCodeRunnable can dismiss the dialog once the request returns.
	 */
	Dialog progressDialog;
	
	public static Fragment newInstance(int pos){
		Fragment fragment = new ShuGuideFragment();
		Bundle args = new Bundle();
		args.putInt("key_guidefragment_position", pos);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context and app are taken here, so the listeners can use them only after onCreate has
		// run.
		context = getActivity();
		app = (MyApplication) getActivity().getApplicationContext();
		position = getArguments().getInt("key_guidefragment_position");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		// Indexes 0 to 4 inflate shu_guidefragment1 to shu_guidefragment5. Any other index returns
		// a null view.
		switch (position) {
		case 0:
			v = inflater.inflate(ResourceLookup.getLayoutId("shu_guidefragment1"), null);
			break;
		case 1:
			v = inflater.inflate(ResourceLookup.getLayoutId("shu_guidefragment2"), null);
			break;
		case 2:
			v = inflater.inflate(ResourceLookup.getLayoutId("shu_guidefragment3"), null);
			break;
		case 3:
			v = inflater.inflate(ResourceLookup.getLayoutId("shu_guidefragment4"), null);
			break;
		case 4:
			v = inflater.inflate(ResourceLookup.getLayoutId("shu_guidefragment5"), null);
			break;

		default:
			break;
		}
		// Page 4's layout must contain et_phone, btn_go, tv_guide and tv_kefu, since each lookup
		// is used without a null check.
		if(position == 4){
			phoneField = (EditText) v.findViewById(ResourceLookup.getViewId("et_phone"));
			
			Button btn_go = (Button) v.findViewById(ResourceLookup.getViewId("btn_go"));
			btn_go.setOnClickListener(new PhoneVerifyClickListener(this));
			
			View tv_rule = v.findViewById(ResourceLookup.getViewId("tv_guide"));
			tv_rule.setOnClickListener(new RulesClickListener(this));
			
			View tv_kefu = v.findViewById(ResourceLookup.getViewId("tv_kefu"));
			tv_kefu.setOnClickListener(new ServiceCallClickListener(this));
		}
		return v;
	}
	
	public void requestVerifyCode(){
		// A second tap starts another thread and replaces this reference, leaving the earlier
		// dialog without a handle.
		progressDialog = CommonUtils.showProgressDialog(context, "");
		new Thread(new VerifyCodeRunnable(this)).start();	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one ShuGuideHandler uses to start ShuMessageVerify. Result 1
		// carries id, tpwd and ppwd extras, and 102 carries a message.
		switch (requestCode) {
		case 1:
			// The account details are shown in a dialog whose OK button goes to the main tabs
			// through ConfirmClickListener.
			if(resultCode == 1){
				String userid = data.getStringExtra("id");
				String password = data.getStringExtra("tpwd");
				String emailpwd = data.getStringExtra("ppwd");
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getResources().getString(ResourceLookup.getStringId("app_name")));
				builder.setMessage("请牢记以下信息:\n" +
						"交易账号:"+userid+"\n" +
						"交易密码:"+password+"\n" +
						"电话密码:"+emailpwd);
				builder.setPositiveButton(context.getResources().getString(android.R.string.ok), new ConfirmClickListener(this));
				builder.show();
				
			}else if(resultCode == 102){
				String message = data.getStringExtra("message");
				CommonUtils.showAlertWithCallback(context, message, new GoMainTabRunnable(this));
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	

}
