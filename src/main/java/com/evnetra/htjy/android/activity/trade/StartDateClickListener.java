/*
 * A click opens a DatePickerDialog seeded with BankQuery's current start year, month and day.
 * Confirming calls onDateSet here, which writes the picked date back to those fields, the start
 * label and startMillis, so the next click reopens on the last picked date.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * Opens a date picker for the start of the BankQuery range and keeps the picked date.
 */
class StartDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	final BankQuery query;

	StartDateClickListener(BankQuery query) {
		this.query = query;
	}

	@Override
	public void onClick(View v) {
		// The stored month is zero-based, as DatePicker uses it, so it passes to the dialog
		// unchanged.
		DatePickerDialog date = new DatePickerDialog(query.context, this, query.startYear, query.startMonth, query.startDay);
		date.setTitle("开始时间");
		date.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		query.startYear = year;
		query.startMonth = month;
		query.startDay = day;
		// The +1 turns the zero-based month into the shown one: picking January gives month 0,
		// shown as 1.
		query.startText.setText(year + "/" + CommonUtils.formatMonthDaySlash(month + 1, day));
		query.startMillis = CommonUtils.toMillis(year, month, day);
	}
}
