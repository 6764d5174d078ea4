package com.evnetra.htjy.android.activity.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * Takes the picked end date on Capital: shows it and keeps its time stamp.
 */
class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
	final Capital capital;

	EndDateSetListener(Capital capital) {
		this.capital = capital;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		capital.endYear = year;
		capital.endMonth = month;
		capital.endDay = day;
		capital.endTimeText.setText(year + "/" + CommonUtils.formatMonthDaySlash(month + 1, day));
		capital.endTimeStamp = CommonUtils.toMillisWithTime(year, month, day, 23, 59, 59);
	}
}
