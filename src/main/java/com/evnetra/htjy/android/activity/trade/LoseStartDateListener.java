/*
 * Writes a date picked for the start of PublicInfo's expiry range into the loseStart fields, the
 * loseStart label and loseStartMillis. The month arrives zero-based and is shown plus one.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evnetra.htjy.android.util.CommonUtils;

class LoseStartDateListener implements DatePickerDialog.OnDateSetListener {
	final PublicInfo info;

	LoseStartDateListener(PublicInfo info) {
		this.info = info;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		info.loseStartYear = year;
		info.loseStartMonth = month;
		info.loseStartDay = day;
		info.loseStartView.setText(year + "/" + CommonUtils.formatMonthDaySlash(month + 1, day));
		info.loseStartMillis = CommonUtils.toMillis(year, month, day);
	}
}
