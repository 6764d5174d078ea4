/*
 * Menu screen for bank operations. Each of its five buttons gets its own click listener, which
 * receives this activity. Two flags from the launching intent are kept in fields: "format" and
 * "hasbank", both defaulting to true. startAction queues BankFundTask through the base class
 * addTask. A result code of 2 for request code 1 turns formatFlag off.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;

public class Bank extends BaseTradeActivity {

	Context context;
	Dialog dialog;
	/**
	 * Boxed Booleans that stay null until onCreate assigns them from the intent extras.
	 */
	Boolean hasBankFlag, formatFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("bank"));
		this.context = this;
		ImageButton back = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
		back.setOnClickListener(new BankFinishClickListener(this));

		formatFlag = this.getIntent().getBooleanExtra("format", true);
		hasBankFlag = this.getIntent().getBooleanExtra("hasbank", true);
		Button fundInfo, bankQuery, bankOperate, bankBalance, bankPassword;
		fundInfo = (Button) findViewById(ResourceLookup
				.getViewId("bt_fundinfo"));
		bankOperate = (Button) findViewById(ResourceLookup
				.getViewId("bt_bankoperate"));
		bankQuery = (Button) findViewById(ResourceLookup
				.getViewId("bt_bankquery"));
		bankBalance = (Button) findViewById(ResourceLookup
				.getViewId("bt_bankbalance"));
		bankPassword = (Button) findViewById(ResourceLookup
				.getViewId("bt_changepassword"));
		fundInfo.setOnClickListener(new BankFundInfoClickListener(this));
		bankOperate.setOnClickListener(new BankClickListener(this));
		bankQuery.setOnClickListener(new BankQueryClickListener(this));
		bankBalance.setOnClickListener(new BankClickListener2(this));
		bankPassword.setOnClickListener(new BankPasswordClick(this));

	}

	/**
	 * Package-private and final, so classes in this package that hold this activity, such as its
	 * listeners, can call it.
	 */
	final void startAction() {

		addTask(new BankFundTask(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:
			// Only result 2 for request 1 changes state. Every other request or result code passes
			// straight to the superclass call below.
			if (resultCode == 2) {
				formatFlag = false;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
