/*
 * Formats prices and percentages as plain decimal strings rounded half-up through BigDecimal.
 * formatPrice takes its decimal count from the commodity found through the application's category
 * lookup.
 */
package com.evnetra.htjy.android.util;

import android.content.Context;

import com.evnetra.htjy.android.MyApplication;

import java.math.BigDecimal;

public class PriceFormatter {
	public static String formatTwoDecimals(double v) {
		return formatDecimal(v, 2);
	}

	public static String formatSignedPercent(double v) {
		String returnValue = formatDecimal(v, 2);

		// 1.5 gives "+1.50%", −1.5 gives "-1.50%" with the sign from formatDecimal, and 0 gives
		// "0.00%".
		if (v == 0)
			returnValue += "%";
		else if (v > 0)
			returnValue = "+" + returnValue + "%";
		else
			returnValue += "%";

		return returnValue;
	}

	public static String formatPrice(Context context, double price, int digits,int zuId) {
		MyApplication application = (MyApplication) context.getApplicationContext();
		System.out.println("------------------------formatPrice...zuId = "+zuId);
		return "" + formatDecimal(price, application.findCategory(zuId).findCommodity(digits).getDecimalDigits());
	}

	public static String formatDecimal(double v, int digits) {
		// BigDecimal.valueOf goes through the double's decimal string, so 2.345 becomes "2.35".
		// NaN or infinity throws NumberFormatException.
		return BigDecimal.valueOf(v).setScale(digits, BigDecimal.ROUND_HALF_UP)
				.toPlainString();
	}
}
