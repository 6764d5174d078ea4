/*
 * A click opens a DatePickerDialog seeded with BankQuery's current end year, month and day.
 * Confirming calls onDateSet here, which writes the picked date back to those fields, the end
 * label and endMillis, so the next click reopens on the last picked date.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * Opens a date picker for the end of the BankQuery range and keeps the picked date.
 */
class EndDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	final BankQuery query;

	EndDateClickListener(BankQuery query) {
		this.query = query;
	}

	@Override
	public void onClick(View v) {
		// The stored month is zero-based, as DatePicker uses it, so it passes to the dialog
		// unchanged.
		DatePickerDialog date = new DatePickerDialog(query.context, this, query.endYear, query.endMonth, query.endDay);
		date.setTitle("结束时间");
		date.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		query.endYear = year;
		query.endMonth = month;
		query.endDay = day;
		// The +1 turns the zero-based month into the shown one: picking March gives month 2, shown
		// as 3.
		query.endText.setText(year + "/" + CommonUtils.formatMonthDaySlash(month + 1, day));
		query.endMillis = CommonUtils.toMillis(year, month, day);
	}
}
