/*
 * A query form that picks a date range and a category, then starts a query task. onCreate sets
 * both dates to the day before MyApplication's start time, fills the category drop-down from the
 * "forms" string array, and routes clicks on the dates, the query button and back to onClick.
 * onClick opens date pickers, which are handled by separate listener classes. On query it checks
 * the span, checks the dates against the default day and against each other, maps the chosen
 * category to queryType, and queues a CapitalQueryCallback through runQuery.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.TradeViewHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class Capital extends BaseTradeActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	private ImageButton backButton;
	private TextView startTimeView;
	private TextView endTimeView;
	private Button queryButton;
	TextView stuffTypeView;
	TextView startTimeText;
	TextView endTimeText;
	/**
	 * Millisecond times kept as strings. They are parsed with Double.valueOf wherever they are
	 * compared.
	 */
	String startTimeStamp;
	String endTimeStamp;
	private Calendar calendar;
	private int currentYear;
	/**
	 * Zero-based like Calendar.MONTH, so it is shown with +1 but passed to DatePickerDialog as it
	 * is.
	 */
	private int currentMonth;
	private int currentDay;
	int startYear, startMonth, startDay, endYear, endMonth, endDay;
	private final String dateSeparator = "/";// 日期分隔符

	Context context;
	Dialog dialog;
	int queryType;
	/**
	 * -1 means no category has been picked yet, and the query treats it the same as index 0.
	 */
	int selectedStuffIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("capital"));
		context = this;

		startTimeText = (TextView) findViewById(ResourceLookup.getViewId("tv_starttime"));
		endTimeText = (TextView) findViewById(ResourceLookup.getViewId("tv_endtime"));

		calendar = Calendar.getInstance();
		// Subtracts 86400000 ms, one day, so both default dates are the day before the start time.
		calendar.setTimeInMillis(MyApplication.getStartTime() - 86400000L);
		calendar.add(Calendar.DAY_OF_MONTH, 0);
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		startYear = currentYear;
		endYear = currentYear;
		startMonth = currentMonth;
		endMonth = currentMonth;
		startDay = currentDay;
		endDay = currentDay;

		startTimeText.setText(currentYear + dateSeparator + CommonUtils.formatMonthDaySlash(currentMonth + 1, currentDay));
		endTimeText.setText(currentYear + dateSeparator + CommonUtils.formatMonthDaySlash(currentMonth + 1, currentDay));

		// The start is midnight of the day and the end is 23:59:59 of the same day, so the default
		// range covers that whole day.
		startTimeStamp = CommonUtils.toMillisStartOfDay(currentYear, currentMonth, currentDay);
		endTimeStamp = CommonUtils.toMillisWithTime(currentYear, currentMonth, currentDay, 23, 59, 59);

		stuffTypeView = (TextView) findViewById(ResourceLookup.getViewId("spinner_stuff_type"));
		String[] stuffTypeArray = context.getResources().getStringArray(ResourceLookup.getArrayId("forms"));
		ArrayList<String> mTestData = new ArrayList<String>();
		if (stuffTypeArray != null) {
			for (int i = 0; i < stuffTypeArray.length; i++) {
				mTestData.add(stuffTypeArray[i]);
			}
		}
		// Throws if the "forms" array is empty, because the first entry is used as the initial
		// text.
		stuffTypeView.setText(mTestData.get(0));
		TradeViewHelper.bindDropDown(stuffTypeView, mTestData, new StuffTypeSelectListener(this, mTestData));

		queryButton = (Button) findViewById(ResourceLookup.getViewId("bt_query"));

		// These look up the same view ids as startTimeText and endTimeText, so both pairs of
		// fields point to the same views.
		startTimeView = (TextView) findViewById(ResourceLookup.getViewId("tv_starttime"));
		endTimeView = (TextView) findViewById(ResourceLookup.getViewId("tv_endtime"));

		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		queryButton.setOnClickListener(this);

		backButton = (ImageButton) findViewById(ResourceLookup.getViewId("bt_back_capital"));
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == ResourceLookup.getViewId("bt_back_capital")) {
			finish();
		} else if (i == ResourceLookup.getViewId("tv_starttime")) {
			DatePickerDialog date = new DatePickerDialog(context, new StartDateSetListener(this), startYear, startMonth, startDay);
			date.setTitle("开始时间");
			date.show();
		} else if (i == ResourceLookup.getViewId("tv_endtime")) {
			DatePickerDialog date = new DatePickerDialog(context, new EndDateSetListener(this), endYear, endMonth, endDay);
			date.setTitle("结束时间");
			date.show();
		} else if (i == ResourceLookup.getViewId("bt_query")) {
			// Rejects spans longer than about a month. Across a year boundary only a December
			// start is allowed, and its end must fall in January on an earlier day: Dec 15 to Jan
			// 14 passes, but Jan 15 fails. Within one year, a one-month gap fails only when endDay
			// > startDay: Mar 10 to Apr 10 passes, but Apr 11 fails.
			if (endYear - startYear > 1) {
				CommonUtils.showAlert(context, "查询日期间隔不能大于三十一天");
				return;
			} else if (endYear - startYear == 1) {
				if (startMonth <= 10) {
					CommonUtils.showAlert(context, "查询日期间隔不能大于三十一天");
					return;
				} else if (startMonth == 11) {
					if (endMonth >= 1) {
						CommonUtils.showAlert(context, "查询日期间隔不能大于三十一天");
						return;
					} else if (endMonth == 0) {
						if (endDay >= startDay) {
							CommonUtils.showAlert(context, "查询日期间隔不能大于三十一天");
							return;
						}
					}
				}
			} else if (endYear == startYear) {
				if (endMonth - startMonth > 1) {
					CommonUtils.showAlert(context, "查询日期间隔不能大于一个月");
					return;
				} else if (endMonth - startMonth == 1) {
					if (endDay > startDay) {
						CommonUtils.showAlert(context, "查询日期间隔不能大于一个月");
						return;
					}
				}
			}
			// For a one-day range the start time is set to the end time, 23:59:59, so both bounds
			// hold the same instant.
			if (endYear == startYear && endMonth == startMonth && endDay == startDay) {
				startTimeStamp = endTimeStamp;
			}
			if (startYear != currentYear || startMonth != currentMonth || startDay != currentDay) {
				// set() changes only the date fields and keeps the time of day taken from the
				// earlier setTimeInMillis. Any start later than that moment on the default day is
				// rejected.
				calendar.set(currentYear, currentMonth, currentDay);
				if (Double.valueOf(startTimeStamp) > calendar.getTimeInMillis()) {
					CommonUtils.showAlert(context, "开始日期不得晚于今天");
					return;
				}
			}
			if (endYear != currentYear || endMonth != currentMonth || endDay != currentDay) {
				calendar.set(currentYear, currentMonth, currentDay);
				if (Double.valueOf(endTimeStamp) > calendar.getTimeInMillis()) {
					CommonUtils.showAlert(context, "结束日期不得晚于今天");
					return;
				}
			}
			// Compared as doubles parsed from the timestamp strings. A start after the end is
			// refused before any query runs.
			if (Double.valueOf(startTimeStamp) > Double.valueOf(endTimeStamp)) {
				CommonUtils.showAlert(context, "开始时间不得晚于结束时间");
				return;
			}

			// Indexes 0 to 5 give the same queryType, and -1 gives 0. Any other index leaves the
			// query unsent and shows no message.
			switch (selectedStuffIndex) {
			case -1:
				queryType = 0;
				runQuery();
				break;
			case 0:
				queryType = 0;
				runQuery();
				break;
			case 1:
				queryType = 1;
				runQuery();
				break;
			case 2:
				queryType = 2;
				runQuery();
				break;
			case 3:
				queryType = 3;
				runQuery();
				break;
			case 4:
				queryType = 4;
				runQuery();
				break;
			case 5:
				queryType = 5;
				runQuery();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs the query as a task through the base activity's addTask.
	 */
	private void runQuery() {
		addTask(new CapitalQueryCallback(this));
	}

	@Override
	protected void onResume() {
		// Dismisses a dialog that is still showing when the activity comes back to the foreground.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onResume();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
