/*
 * Writes a date picked for PublicInfo's end into endYear, endMonth and endDay, the end label and
 * endMillis. The zero-based month is shown plus one.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evnetra.htjy.android.util.CommonUtils;

class EndDateListener implements DatePickerDialog.OnDateSetListener {
	final PublicInfo info;

	EndDateListener(PublicInfo info) {
		this.info = info;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		info.endYear = year;
		info.endMonth = month;
		info.endDay = day;
		info.endView.setText(year + "/" + CommonUtils.formatMonthDaySlash(month + 1, day));
		info.endMillis = CommonUtils.toMillis(year, month, day);
	}
}
