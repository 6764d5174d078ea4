/*
 * Screen for a bank balance query. It reads four string lists from the application object and
 * shows the first entry of the names list in a drop-down text view. A selection goes to
 * BankBalanceItemSelectListener and the query button to BankBalanceQueryListener, and both receive
 * this activity. startAction queues BankBalanceQueryTask through addTask. Entry 0 of the tags list
 * is shown as the note on operating hours.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.util.MaxLengthTextWatcher;
import com.evnetra.htjy.android.util.TradeViewHelper;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class BankBalance extends BaseTradeActivity {

	private MyApplication app7;
	public Dialog dialog;
	/**
	 * Index of the chosen drop-down option. It starts at 0, which matches the option shown as the
	 * initial text in onCreate.
	 */
	int selectedIndex = 0;
	Context context;
	TextView spinnerRemain;
	ArrayList<String> remainList;
	ArrayList<String> timeList;
	ArrayList<String> periodOptions;
	TextView remainLabel;
	LinearLayout timeLayout;
	ArrayList<String> remainOptions;
	EditText amountEdit;
	Button queryButton;
	TextView attrLabel,validTimeLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("bankbalance"));
		this.context = this;
		app7 = (MyApplication) getApplicationContext();
		// remainList and timeList are read here. timeList must be non-empty, because entry 0 is
		// shown in the note at the end of onCreate.
		remainList = app7.getValues();
		timeList = app7.getTags();
		attrLabel = (TextView) findViewById(ResourceLookup.getViewId("tv_changepwdAtrr"));
		amountEdit = (EditText) findViewById(ResourceLookup.getViewId("etremain"));
		validTimeLabel = (TextView) findViewById(ResourceLookup.getViewId("tv_VasibleTime"));
		queryButton = (Button) findViewById(ResourceLookup.getViewId("btnQuery"));
		timeLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("lltime"));

		remainLabel = (TextView) findViewById(ResourceLookup
				.getViewId("tv_Remain"));
		ImageButton back = (ImageButton) findViewById(ResourceLookup
				.getViewId("back"));
		back.setOnClickListener(new BankBalanceCloseListener(this));
		spinnerRemain = (TextView) findViewById(ResourceLookup
				.getViewId("spinner_remain"));

		remainOptions = app7.getNames();
		periodOptions = app7.getCodes();
		// A null list from the application is replaced with an empty list, so the drop-down
		// binding never receives null.
		if (remainOptions == null) {
			remainOptions = new ArrayList<String>();
		}
		if (periodOptions == null) {
			periodOptions = new ArrayList<String>();
		}
		// The first option is shown as the initial selection, in line with selectedIndex starting
		// at 0.
		spinnerRemain.setText(remainOptions.get(0));
		TradeViewHelper.bindDropDown(spinnerRemain, remainOptions,
				new BankBalanceItemSelectListener(this));
		queryButton.setOnClickListener(new BankBalanceQueryListener(this));
		// The watcher receives the amount field, the limit 6 and the activity context.
		amountEdit.addTextChangedListener(new MaxLengthTextWatcher(amountEdit, 6,
				context));
		// The note is the fixed prefix text followed by entry 0 of timeList.
		validTimeLabel.setText("注:可操作时间段为:"+timeList.get(0));
	}

	final void startAction() {

		addTask(new BankBalanceQueryTask(this));

	}

}
