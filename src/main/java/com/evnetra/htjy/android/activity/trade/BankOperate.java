/*
 * Bank transfer form with in and out tabs, a bank drop-down, amount and password fields and a
 * submit button. onCreate loads five string lists from the application object. It then calls
 * bindViews to look up and label the views, and afterwards sets up the drop-down and an optional
 * checkbox from displayTexts. Each listener class receives this activity: tab clicks, bank choice,
 * checkbox changes and submit all have one. startAction queues BankOperateTask through addTask.
 */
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

	public Dialog progressDialog;
	private MyApplication app;
	Context context;
	/**
	 * Static, so one value is shared by all instances and outlives a single activity. It starts at
	 * 0.
	 */
	static long lastTapTime = 0;
	TextView inTab, outTab, labelView,noteView;
	/**
	 * outNormalIcon and outSelectedIcon load the same drawable, and so do inNormalIcon and
	 * inSelectedIcon.
	 */
	Drawable outNormalIcon, outSelectedIcon, inNormalIcon, inSelectedIcon;
	TextView selectedText;
	int selectedIndex = 0;
	EditText amountEdit, passwordEdit;
	Button submitButton;
	CheckBox specialView;
	/**
	 * Boxed and reset to true at the start of onCreate. The checkbox is only shown while it is
	 * true.
	 */
	Boolean jumpEnabled = true;
	/**
	 * Starts true. Nothing in this class changes it, but classes in this package that hold the
	 * activity can.
	 */
	boolean inMode = true;
	ArrayList<String> displayTexts, bankCodes, outNames, inNames;
	ArrayList<String> timeRanges;
	/**
	 * Four slots, none filled in this class.
	 */
	String[] params = new String[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("bankoperate"));
		this.context = this;
		app = (MyApplication) getApplicationContext();
		jumpEnabled = true;

		displayTexts = app.getNames();
		bankCodes = app.getCodes();
		outNames = app.getIds();
		inNames = app.getKeys();
		timeRanges = app.getTags();
		// Entry 0 of timeRanges is the operating time window. It is logged here and later shown in
		// noteView.
		Log.i("bankVasibleTime", timeRanges.get(0));

		// bindViews reads inNames and timeRanges, so these lists must be loaded before this call.
		this.bindViews();

		ImageButton back = (ImageButton) findViewById(ResourceLookup
				.getViewId("back"));
		back.setOnClickListener(new OperateCloseListener(this));

		specialView = (CheckBox) findViewById(ResourceLookup
				.getViewId("isjumpbank"));
		specialView.setOnCheckedChangeListener(new TransferCheckListener(
				this));

		// A null list is replaced with an empty list before the drop-down is bound. These checks
		// run after bindViews, which uses inNames and timeRanges, not these two lists.
		if (displayTexts == null) {
			displayTexts = new ArrayList<String>();
		}
		if (bankCodes == null) {
			bankCodes = new ArrayList<String>();
		}
		selectedText.setText(displayTexts.get(0));
		// Only applies when the package name contains the given fragment. If the first bank name
		// equals the literal and jumpEnabled is true, the checkbox is shown. If the name differs,
		// the checkbox is hidden. In other packages, and when the name matches but jumpEnabled is
		// false, the layout's own visibility stays.
		if (context.getPackageName().contains("com.evnetra.htny")) {
			if (displayTexts.get(0).equals("华夏银行")) {

				if (jumpEnabled) {
					specialView.setVisibility(View.VISIBLE);
				}
			} else {
				specialView.setVisibility(View.GONE);
			}
		}

		TradeViewHelper.bindDropDown(selectedText, displayTexts,
				new BankItemClickListener(this));

		// Only the password field gets the watcher, with the limit 6. The amount field is just set
		// to single line in bindViews.
		passwordEdit.addTextChangedListener(new MaxLengthTextWatcher(passwordEdit, 6,
				context));
		submitButton.setOnClickListener(new BankSubmitClickListener(this));
	}

	/**
	 * Package-private and final, so the submit listener or other classes in this package can queue
	 * the task.
	 */
	final void startAction() {

		addTask(new BankOperateTask(this));

	}

	/**
	 * Must run after the lists load. It labels the field with inNames at selectedIndex (0 at this
	 * point) plus ":", and shows timeRanges entry 0.
	 */
	private void bindViews() {
		inTab = (TextView) findViewById(ResourceLookup.getViewId("tv_in"));
		outTab = (TextView) findViewById(ResourceLookup
				.getViewId("tv_out"));
		selectedText = (TextView) findViewById(ResourceLookup
				.getViewId("sp_bank"));
		amountEdit = (EditText) findViewById(ResourceLookup
				.getViewId("et_amount"));
		passwordEdit = (EditText) findViewById(ResourceLookup
				.getViewId("et_password"));
		submitButton = (Button) findViewById(ResourceLookup.getViewId("bt_ok"));

		labelView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_changepwdAtrr"));
		// selectedIndex is 0 here. For example, an inNames entry 0 of "X" gives the label "X:".
		labelView.setText(inNames.get(selectedIndex) + ":");
		noteView = (TextView)findViewById(ResourceLookup.getViewId("tv_VasibleTime_bank_operate"));
		noteView.setText("注:可操作时间段为:"+timeRanges.get(0));
		amountEdit.setSingleLine(true);
		outNormalIcon = getResources().getDrawable(
				ResourceLookup.getDrawableId("chujin_anniu"));
		outSelectedIcon = getResources().getDrawable(
				ResourceLookup.getDrawableId("chujin_anniu"));
		inNormalIcon = getResources().getDrawable(
				ResourceLookup.getDrawableId("rujin_anniu"));
		inSelectedIcon = getResources().getDrawable(
				ResourceLookup.getDrawableId("rujin_anniu"));
		
		// Each tab listener receives this activity. In this class the tab icons are only loaded,
		// never set on the tabs.
		inTab.setOnClickListener(new BankTransferTabListener(this));
		outTab.setOnClickListener(new BankQueryTabListener(this));
	}

}
