/*
 * Form for a transfer to another bank. It has fields for money, password, payee name, bank and
 * account number, plus today's date and a transfer type drop-down with one option. The date is
 * read once in onCreate and kept both as display text and in formattedDate. The account field gets
 * CardNumberFormatter, which receives this activity. Submit goes to TransferSubmitClickListener,
 * and startAction queues BankOperateTransferTask through addTask.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.TradeViewHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 银行业务—转账汇款
 * 
 */
public class BankOperateTransfer extends BaseTradeActivity {
	/**
	 * 当前日期
	 */
	private Calendar calendar;
	/**
	 * Hold the date captured in onCreate. Nothing here updates them afterwards.
	 */
	int year, month, day;
	String formattedDate;

	public Dialog dialog;
	Context context;
	MyApplication app;
	EditText moneyEdit, passwordEdit, nameEdit, bankEdit, numberEdit;
	ArrayList<String> displayTexts;
	TextView selectedText;
	TextView dayText;
	/**
	 * Seven extra strings and a seven-slot values array, none filled in this class. They are
	 * package-private, so other classes in this package can reach them.
	 */
	String extra1, extra2, extra3, extra4, extra5, extra6, extra7;
	private ImageButton backButton;
	private Button submitButton;
	String values[] = new String[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup
				.getLayoutId("bankoperatetransfer"));
		this.context = this;
		app = (MyApplication) getApplicationContext();

		this.backButton = (ImageButton) findViewById(ResourceLookup
				.getViewId("bank_operate_transfer_back"));
		this.submitButton = (Button) findViewById(ResourceLookup
				.getViewId("bank_operate_transfer_sub"));
		this.moneyEdit = (EditText) findViewById(ResourceLookup
				.getViewId("bank_operate_transfer_money"));
		this.passwordEdit = (EditText) findViewById(ResourceLookup
				.getViewId("bank_operate_transfer_password"));
		this.nameEdit = (EditText) findViewById(ResourceLookup
				.getViewId("bank_operate_transfer_name"));
		this.dayText = (TextView) findViewById(ResourceLookup
				.getViewId("bank_operate_transfer_day"));
		calendar = Calendar.getInstance();
		// 获取当前年份、月份、日期
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);// 从0开始计算
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// The display text and formattedDate pass the same month + 1 and day to two different
		// CommonUtils helpers. For example, a Calendar month of 11 is passed as 12.
		this.dayText.setText(year + "/"
				+ CommonUtils.formatMonthDaySlash(month + 1, day));
		this.formattedDate = year + CommonUtils.formatMonthDay(month + 1, day);

		this.bankEdit = (EditText) findViewById(ResourceLookup
				.getViewId("bank_operate_transfer_bank"));
		this.numberEdit = (EditText) findViewById(ResourceLookup
				.getViewId("bank_operate_transfer_account"));
		numberEdit.addTextChangedListener(new CardNumberFormatter(this));

		// A single-entry list, so the drop-down offers one choice, which is also shown as the
		// initial text.
		this.displayTexts = new ArrayList<String>();
		displayTexts.add("他行转账汇款");
		selectedText = (TextView) findViewById(ResourceLookup
				.getViewId("bank_opreate_transfer_what"));
		this.selectedText.setText(displayTexts.get(0));
		TradeViewHelper.bindDropDown(this.selectedText, displayTexts,
				new TransferTypeItemClickListener(this));

		this.submitButton.setOnClickListener(new TransferSubmitClickListener(this));
		// Back uses BackClickListener, the same listener class as AccountInfo and BankQuery.
		backButton.setOnClickListener(new BackClickListener(this));
	}

	final void startAction() {
		addTask(new BankOperateTransferTask(this));
	}
}
