/*
 * Runs the account login screen: a login click validates the fields and hands a LoginTask to
 * addTask. Registration and trade login open HtRegisterActivity and Login for a result, and the QQ
 * and Weibo rows only show a not-yet-available toast. onLoginSuccess starts the login service
 * class FlavorServiceResolver picks, calls loadData and closes the screen. onActivityResult also
 * closes it when either child screen reports the expected result code. The activity is registered
 * on the shared event bus in onResume and unregistered in onDestroy.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.AsyncTaskActivity;
import com.evnetra.htjy.android.activity.trade.Login;
import com.evnetra.htjy.android.event.EventBusHolder;
import com.evnetra.htjy.android.flavor.resolver.FlavorServiceResolver;

public class HtLoginActivity extends AsyncTaskActivity implements View.OnClickListener {

	EditText accountEdit;
	EditText passwordEdit;
	Context context;
	/*
	 * (non-Javadoc)
	 * @see com.evnetra.htjy.android.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceLookup.getLayoutId("ht_login_activity"));
		initViews();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		EventBusHolder.getBus().register(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHolder.getBus().unregister(this);
	}
	
	
	

	private void initViews() {
		accountEdit = (EditText) findViewById(ResourceLookup.getViewId("et_number"));
		passwordEdit = (EditText) findViewById(ResourceLookup.getViewId("et_password"));
		findViewById(ResourceLookup.getViewId("btn_back")).setOnClickListener(this);
		findViewById(ResourceLookup.getViewId("btn_login")).setOnClickListener(this);
		findViewById(ResourceLookup.getViewId("btn_register")).setOnClickListener(this);
		findViewById(ResourceLookup.getViewId("layout_trade_login")).setOnClickListener(this);
		findViewById(ResourceLookup.getViewId("layout_qq_login")).setOnClickListener(this);
		findViewById(ResourceLookup.getViewId("layout_weibo_login")).setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener #onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceLookup.getViewId("btn_login")) {
			if (validateInput()) {
				login();
			}
		} else if (v.getId() == ResourceLookup.getViewId("btn_register")) {
			Intent intent = new Intent(context, HtRegisterActivity.class);
			startActivityForResult(intent, 101);
		} else if (v.getId() == ResourceLookup.getViewId("btn_back")) {
			finish();
		} else if (v.getId() == ResourceLookup.getViewId("layout_qq_login")) {
			
			// Both third-party rows only show a toast, and no login is attempted.
			Toast.makeText(getBaseContext(), "该功能暂未开通", Toast.LENGTH_SHORT).show();
		} else if (v.getId() == ResourceLookup.getViewId("layout_weibo_login")) {
			
			Toast.makeText(getBaseContext(), "该功能暂未开通", Toast.LENGTH_SHORT).show();
		} else if (v.getId() == ResourceLookup.getViewId("layout_trade_login")) {
			// 跳到交易登录
			Intent intent = new Intent(this, Login.class);
			startActivityForResult(intent, 5);
		}

	}

	private boolean validateInput() {
		boolean passed = false;
		// Checks stop at the first failure, so only one field shows an error: an empty account,
		// then a non-digit account such as "12a", then an empty password.
		if (TextUtils.isEmpty(accountEdit.getText())) {
			accountEdit.setError("账号不能为空");
		} else if (!TextUtils.isDigitsOnly(accountEdit.getText())) {
			accountEdit.setError("账号只能为纯数字");
		} else if (TextUtils.isEmpty(passwordEdit.getText())) {
			passwordEdit.setError("密码不能为空");
		} else {
			passed = true;
		}
		return passed;
	}

	private void login() {
		addTask(new LoginTask(this));
	}

	
	final void onLoginSuccess(){
		// The service class depends on the build flavor; it is started before loadData and finish,
		// and a started service keeps running after this screen closes.
		Class<?> service = FlavorServiceResolver.getLoginService(context);
		Intent serviceIntent = new Intent(context, service);
		startService(serviceIntent);
		loadData();
		finish();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// 101 is the registration screen, which sets RESULT_OK after a successful registration, so
		// this screen closes too.
		case 101:
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		// 5 is the trade login screen; only RESULT_FIRST_USER closes this one, and any other
		// result, including cancel, leaves it open.
		case 5:
			if (resultCode == RESULT_FIRST_USER) {
				finish();
			}
			break;

		}

	}
	

}
