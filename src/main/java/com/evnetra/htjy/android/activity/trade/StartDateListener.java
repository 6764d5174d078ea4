/*
 * Writes a date picked for PublicInfo's start into startYear, startMonth and startDay, the start
 * label and startMillis. The month arrives zero-based and is shown plus one.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evnetra.htjy.android.util.CommonUtils;

class StartDateListener implements DatePickerDialog.OnDateSetListener {
	final PublicInfo info;

	StartDateListener(PublicInfo info) {
		this.info = info;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		info.startYear = year;
		info.startMonth = month;
		info.startDay = day;
		info.startView.setText(year + "/" + CommonUtils.formatMonthDaySlash(month + 1, day));
		info.startMillis = CommonUtils.toMillis(year, month, day);
	}
}
