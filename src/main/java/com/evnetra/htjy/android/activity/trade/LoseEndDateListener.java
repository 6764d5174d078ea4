/*
 * Writes a date picked for the end of PublicInfo's expiry range into the loseEnd fields, the
 * loseEnd label and loseEndMillis. The month arrives zero-based and is shown plus one.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evnetra.htjy.android.util.CommonUtils;

class LoseEndDateListener implements DatePickerDialog.OnDateSetListener {
	final PublicInfo info;

	LoseEndDateListener(PublicInfo info) {
		this.info = info;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		info.loseEndYear = year;
		info.loseEndMonth = month;
		info.loseEndDay = day;
		info.loseEndView.setText(year + "/" + CommonUtils.formatMonthDaySlash(month + 1, day));
		info.loseEndMillis = CommonUtils.toMillis(year, month, day);
	}
}
