/*
 * Starts a QQ login as soon as the activity is created: onCreate builds the Tencent instance from
 * the application context, and startLogin hands it a QqLoginListener with scope "all".
 */
package com.evnetra.htjy.android.activity.service;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.Tencent;

public class QQLoginActivity extends Activity {

	Tencent tencent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				this.getApplicationContext());

		startLogin();
	}

	/**
	 * Execute login operation.
	 */
	private void startLogin() {
		tencent.login(this, "all", new QqLoginListener(this));
	}

	
	/**
	 * 显示结果
	 * 
	 * @param title
	 * @param message
	 */
	final void showMessage(String title, String message) {
		// Title and message are joined by a line break in a single long toast.
		Toast.makeText(this, title + "\n" + message, Toast.LENGTH_LONG).show();
	}
}
