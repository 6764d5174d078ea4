/*
 * Account-opening screen. A free-open button starts the trade service with the intent's "openurl"
 * extra and shows a progress dialog that cannot be cancelled. The result comes back through an
 * OpenAccountReceiver that holds this activity's handler, registered for
 * "evnetra.com.openaccountreceiver". handleResult finishes with result code 1 and the id, tpwd and
 * ppwd on success, finishes with 102 and the message for code "107", and otherwise shows a toast.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.receiver.OpenAccountReceiver;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

public class DoopenAccount extends Activity {
	Dialog progressDialog;
	private Handler handler = new DoopenAccountHandler(this);;
	private OpenAccountReceiver openAccountReceiver;
	/**
	 * onResume runs each time the activity returns to the foreground; this flag keeps the receiver
	 * from being registered more than once.
	 */
	private boolean receiverRegistered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("doopenaccount"));
		openAccountReceiver = new OpenAccountReceiver(handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter(
					"evnetra.com.openaccountreceiver");
			this.registerReceiver(openAccountReceiver, filter);
			receiverRegistered = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(openAccountReceiver);
	}

	/**
	 * The clicked view's id is compared with ids looked up by name. Both free-open buttons take
	 * the same path, and "btn_hdgz" opens the rules page.
	 */
	public void onClick(View view) {
		final int id = view.getId();
		if ((id == ResourceLookup.getViewId("btn_free_openaccount2"))
				|| (id == ResourceLookup.getViewId("btn_free_openaccount1"))) {
			String openurl = getIntent().getStringExtra("openurl");
			TradeLauncher.startTradeService(openurl, this);
			progressDialog = CommonUtils.showProgressDialog(this,
			"");
			// Not cancellable, so the dialog stays up until handleResult dismisses it.
			progressDialog.setCancelable(false);

		} else if (id == ResourceLookup.getViewId("btn_hdgz")) {
			CommonUtils.openRulesPage(this);
		}

	}

	final void handleResult(HashMap<String, Object> hashMap) {
		if (hashMap != null) {
			// The map must hold a Boolean under "result"; a missing value fails on unboxing.
			boolean result = (Boolean) hashMap.get("result");
			if (result) {
				int signupNum = MyApplication.getInstance().getAppState()
						.getSignupCount();
				// A count of 0 suppresses the participant-count toast.
				if (signupNum != 0) {
					Toast.makeText(this, "当前报名参赛人数为" + signupNum + "人",
							Toast.LENGTH_SHORT).show();
				}
				String id = (String) hashMap.get("id");
				String tpwd = (String) hashMap.get("tpwd");
				String ppwd = (String) hashMap.get("ppwd");
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("tpwd", tpwd);
				intent.putExtra("ppwd", ppwd);
				// Result code 1 hands the id and both passwords back to the caller.
				setResult(1, intent);
				finish();
			} else {
				// Only code "107" ends the screen with result 102 and the message; any other code
				// leaves the screen open and shows the message as a toast.
				if (hashMap.get("code").equals("107")) {
					Intent intent = new Intent();
					intent.putExtra("message", (String) hashMap.get("message"));
					setResult(102, intent);
					finish();
				} else
					CommonUtils.showToast(this,
							(String) hashMap.get("message"), Toast.LENGTH_SHORT);
			}
		} else {
			Toast.makeText(this, "服务器返回数据失败", Toast.LENGTH_SHORT).show();
		}
		// Runs on every path, including a null map, so the progress dialog never stays up after a
		// result.
		if (this.progressDialog != null && progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}

}
