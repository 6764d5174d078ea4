package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.util.MaxLengthTextWatcher;
import com.evnetra.htjy.android.util.TradeViewHelper;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class BankOperate extends BaseTradeActivity {

	public Dialog dialog;
	private MyApplication app;
	Context context;
	static long lastTapTime = 0;
	TextView inTextView, outTextView, attrLabel,validTimeLabel;
	Drawable outDrawable, outDrawable2, inDrawable, inDrawable2;
	TextView bankSpinner;
	int selectedIndex = 0;
	EditText amountEdit, passwordEdit;
	Button okButton;
	CheckBox jumpBankCheck;
	/**
	 * Reset to true in onCreate. It is read only when deciding whether to show the checkbox.
	 */
	Boolean jumpEnabled = true;
	ArrayList<String> bankNames, bankCodes, bankIds, bankKeys;
	ArrayList<String> tags;
	String[] fields = new String[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("bankoperate"));
		this.context = this;
		app = (MyApplication) getApplicationContext();
		jumpEnabled = true;

		bankNames = app.getNames();
		bankCodes = app.getCodes();
		bankIds = app.getIds();
		bankKeys = app.getKeys();
		tags = app.getTags();
		// Entry 0 of tags is the operating time window. It is logged here and later shown in
		// validTimeLabel.
		Log.i("bankVasibleTime", tags.get(0));

		// bindViews reads bankKeys and tags, so these lists must be loaded before this call.
		this.bindViews();

		ImageButton back = (ImageButton) findViewById(ResourceLookup
				.getViewId("back"));
		back.setOnClickListener(new OperateCloseListener(this));

		jumpBankCheck = (CheckBox) findViewById(ResourceLookup
				.getViewId("isjumpbank"));
		jumpBankCheck.setOnCheckedChangeListener(new TransferCheckListener(
				this));

		// Null lists become empty ones before the drop-down binds to them.
		if (bankNames == null) {
			bankNames = new ArrayList<String>();
		}
		if (bankCodes == null) {
			bankCodes = new ArrayList<String>();
		}
		// The first bank is the initial choice, matching selectedIndex 0 used for the key label.
		bankSpinner.setText(bankNames.get(0));
		// This applies only when the package name contains that prefix. The checkbox is shown when
		// the first bank is 华夏银行 and jumpEnabled is true, and hidden for any other first bank.
		// Other packages keep the layout's visibility.
		if (context.getPackageName().contains("com.evnetra.htny")) {
			if (bankNames.get(0).equals("华夏银行")) {

				if (jumpEnabled) {
					jumpBankCheck.setVisibility(View.VISIBLE);
				}
			} else {
				jumpBankCheck.setVisibility(View.GONE);
			}
		}

		TradeViewHelper.bindDropDown(bankSpinner, bankNames,
				new BankItemClickListener(this));

		passwordEdit.addTextChangedListener(new MaxLengthTextWatcher(passwordEdit, 6,
				context));
		okButton.setOnClickListener(new BankSubmitClickListener(this));
	}

	/**
	 * Entry point for the bank operation. The work runs in BankOperateTask, queued through
	 * addTask.
	 */
	final void startAction() {

		addTask(new BankOperateTask(this));

	}

	/**
	 * Must run after the lists load. It labels the field with bankKeys at selectedIndex (0 at this
	 * point) plus ":", and shows tags entry 0.
	 */
	private void bindViews() {
		inTextView = (TextView) findViewById(ResourceLookup.getViewId("tv_in"));
		outTextView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_out"));
		bankSpinner = (TextView) findViewById(ResourceLookup
				.getViewId("sp_bank"));
		amountEdit = (EditText) findViewById(ResourceLookup
				.getViewId("et_amount"));
		passwordEdit = (EditText) findViewById(ResourceLookup
				.getViewId("et_password"));
		okButton = (Button) findViewById(ResourceLookup.getViewId("bt_ok"));

		attrLabel = (TextView) findViewById(ResourceLookup
				.getViewId("tv_changepwdAtrr"));
		attrLabel.setText(bankKeys.get(selectedIndex) + ":");
		validTimeLabel = (TextView)findViewById(ResourceLookup.getViewId("tv_VasibleTime_bank_operate"));
		validTimeLabel.setText("注:可操作时间段为:"+tags.get(0));
		amountEdit.setSingleLine(true);
		outDrawable = getResources().getDrawable(
				ResourceLookup.getDrawableId("chujin_anniu"));
		outDrawable2 = getResources().getDrawable(
				ResourceLookup.getDrawableId("chujin_anniu"));
		inDrawable = getResources().getDrawable(
				ResourceLookup.getDrawableId("rujin_anniu"));
		inDrawable2 = getResources().getDrawable(
				ResourceLookup.getDrawableId("rujin_anniu"));
		
		inTextView.setOnClickListener(new BankTransferTabListener(this));
		outTextView.setOnClickListener(new BankQueryTabListener(this));
	}

}
