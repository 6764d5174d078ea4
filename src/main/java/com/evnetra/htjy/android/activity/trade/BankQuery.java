/*
 * Query form over a date range. The start and end labels both start at today and each has its own
 * click listener. The query button goes to BankQuerySubmitListener. The year, month and day of
 * each end are kept separately, along with strings built by CommonUtils.toMillis. startAction
 * queues BankQueryTask through addTask.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.Calendar;

@SuppressLint("HandlerLeak")
public class BankQuery extends BaseTradeActivity {

	Dialog dialog;
	Context context;
	private Button queryButton;
	Calendar calendar;
	TextView startText;
	TextView endText;
	int year, month, day;
	/**
	 * The two ends keep separate parts so that either one can change on its own. The months follow
	 * the 0-based Calendar.MONTH.
	 */
	int startYear, endYear;
	int startMonth, endMonth;
	int startDay, endDay;
	String startMillis;
	String endMillis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("bankquery"));
		this.context = this;
		startText = (TextView) findViewById(ResourceLookup
				.getViewId("tv_start"));
		endText = (TextView) findViewById(ResourceLookup.getViewId("tv_end"));
		queryButton = (Button) findViewById(ResourceLookup
				.getViewId("btnQurey"));
		this.calendar = Calendar.getInstance();
		// 获取当前年份、月份、日期
		this.year = this.calendar.get(Calendar.YEAR);
		this.month = this.calendar.get(Calendar.MONTH);// 从0开始计算
		this.day = this.calendar.get(Calendar.DAY_OF_MONTH);

		// Both ends start at today, so the initial range covers a single day.
		this.startYear = this.year;
		this.endYear = this.year;
		this.startMonth = this.month;
		this.endMonth = this.month;
		this.startDay = this.day;
		this.endDay = this.day;
		startText.setText(year + "/"
				+ CommonUtils.formatMonthDaySlash(month + 1, day));
		endText.setText(year + "/"
				+ CommonUtils.formatMonthDaySlash(month + 1, day));

		// toMillis receives the 0-based month unchanged, while the labels above add 1. For
		// example, a Calendar month of 2 is passed here as 2 but shown as 3.
		this.startMillis = CommonUtils.toMillis(this.year, this.month, this.day);
		this.endMillis = CommonUtils.toMillis(this.year, this.month, this.day);

		startText.setOnClickListener(new StartDateClickListener(this));
		endText.setOnClickListener(new EndDateClickListener(this));

		ImageButton back = (ImageButton) findViewById(ResourceLookup
				.getViewId("back"));
		back.setOnClickListener(new BackClickListener(this));

		queryButton.setOnClickListener(new BankQuerySubmitListener(this));

	}

	/**
	 * Package-private and final, so the submit listener or other classes in this package can queue
	 * the task.
	 */
	final void startAction() {

		addTask(new BankQueryTask(this));

	}

}
