package com.evnetra.htjy.android.activity.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * Takes the picked start date on Capital: shows it and keeps its time stamp.
 */
class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
	final Capital capital;

	StartDateSetListener(Capital capital) {
		this.capital = capital;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		capital.startYear = year;
		capital.startMonth = month;
		capital.startDay = day;
		capital.startTimeText.setText(year + "/" + CommonUtils.formatMonthDaySlash(month + 1, day));
		capital.startTimeStamp = CommonUtils.toMillisStartOfDay(year, month, day);
	}
}
