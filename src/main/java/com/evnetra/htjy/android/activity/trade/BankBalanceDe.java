/*
 * Displays one value, passed in through the intent extra "remain", in the tv_remain view. The back
 * button is handled by BankBalanceDeCloseListener.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;

@SuppressLint("HandlerLeak")
public class BankBalanceDe extends BaseTradeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("bank_debalance"));
		// getStringExtra returns null when the launching intent carries no "remain" extra.
		String amount = this.getIntent().getStringExtra("remain");
		TextView tvRemain = (TextView) findViewById(ResourceLookup.getViewId("tv_remain"));
		tvRemain.setText(amount);
		
		ImageButton back = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
		back.setOnClickListener(new BankBalanceDeCloseListener(this));

	}
}
