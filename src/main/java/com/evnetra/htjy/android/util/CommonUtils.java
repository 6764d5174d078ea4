/*
 * Static helpers shared by the app's screens: dialog and toast builders, date and number
 * formatting, decimal-input checks, random and hex strings, and account-number grouping. Layouts,
 * strings, views and styles are looked up by name through ResourceLookup. The two toast methods
 * share currentToast, so a new toast cancels the one still on screen. generateSessionId feeds a
 * hashed timestamp into keyboardEncode. showConfirmDialog and showSystemConfirmDialog both build
 * on createConfirmDialog.
 */
package com.evnetra.htjy.android.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.message.WebViewActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

@SuppressLint("SimpleDateFormat")
public class CommonUtils {
	/**
	 * Last toast from showToast or showToastAt, shared by both so that each new toast can cancel
	 * the previous one.
	 */
	public static Toast currentToast = null;

	public static void showConfirmDialog(Context context, String title,
			String msg, String confirm, String cancel,
			DialogInterface.OnClickListener positive,
			DialogInterface.OnClickListener negative) {
		createConfirmDialog(context, title, msg, confirm, cancel, positive,
				negative).show();
	}

	/**
	 * Builds the dialog but does not show it. setCancelable(false) blocks the back key and outside
	 * touches, so only a button closes it. Android places the buttons by role, not by the order
	 * they are added.
	 */
	public static AlertDialog createConfirmDialog(Context context,
			String title, String msg, String confirm, String cancel,
			DialogInterface.OnClickListener positive,
			DialogInterface.OnClickListener negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setNegativeButton(cancel, negative);
		builder.setPositiveButton(confirm, positive);
		builder.setCancelable(false);
		return builder.create();
	}

	public static void showSystemConfirmDialog(Context context, String title,
			String msg, String confirm, String cancel,
			DialogInterface.OnClickListener positive,
			DialogInterface.OnClickListener negative) {
		AlertDialog dialog = createConfirmDialog(context, title, msg, confirm,
				cancel, positive, negative);
		// The window type has to be changed before show() for it to apply to this dialog.
		Window window = dialog.getWindow();
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * Maps each of the first 16 characters through two alphabets: its index in numstr picks the
	 * character at that index in keyboard, so '0' becomes '1' and 'a' (index 10) becomes 'd'. The
	 * input needs at least 16 characters, each a digit or lowercase letter, or charAt throws.
	 */
	public static String keyboardEncode(String str) {
		StringBuffer buffer = new StringBuffer();
		String keyboard = "1qaz2wsx3edc4rfv5tgb6yhn7ujm8ik9ol0p";
		String numstr = "0123456789abcdefghijklmnopqrstuvwxyz";
		for (int i = 0; i < 16; i++) {
			buffer.append(String.valueOf(keyboard.charAt(numstr
					.indexOf(String.valueOf(str.charAt(i))))));
		}
		return buffer.toString();
	}

	/**
	 * Created on the first randomAlphanumeric call together with the 36-character alphabet, and
	 * reused after that.
	 */
	private static Random random = null;
	private static char[] alphabet = null;

	/**
	 * Returns null for a count below 1; otherwise each character is drawn uniformly from the ten
	 * digits and the lowercase letters.
	 */
	public static final String randomAlphanumeric(int count) {
		if (count < 1) {
			return null;
		}
		if (random == null) {
			random = new Random();
			alphabet = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
		}
		char[] result = new char[count];
		for (int i = 0; i < result.length; i++) {
			result[i] = alphabet[random.nextInt(alphabet.length)];
		}
		return new String(result);
	}

	public static void playSoundEffect(Context context) {
		// MediaPlayer.create returns null when the raw resource can't be prepared; the exception
		// that follows is printed and swallowed, like any other exception raised here.
		try {
			MediaPlayer mediaPlayer = MediaPlayer.create(context,
					ResourceLookup.getRawId("sound"));
			mediaPlayer.start();
			// The listener stops and releases the player when playback ends, so the caller never
			// has to hold the player.
			mediaPlayer.setOnCompletionListener(new PlayerReleaser());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * millis is a decimal string of epoch milliseconds; non-numeric text throws
	 * NumberFormatException. The date is rendered in the device's default time zone, so "0" gives
	 * "1970-01-01" under UTC.
	 */
	public static String formatDate(String millis) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(Long.valueOf(millis));
		return sf.format(date);
	}

	/**
	 * Pads each part to two digits: (3, 7) gives "03/07" and (12, 25) gives "12/25". Values above
	 * 99 are not cut.
	 */
	public static String formatMonthDaySlash(int month, int day) {
		StringBuffer sb = new StringBuffer();
		sb.append("");
		if (month < 10) {
			sb.append("0");
		}
		sb.append(month);
		sb.append("/");
		if (day < 10) {
			sb.append("0");
		}
		sb.append(day);
		return sb.toString();
	}

	/**
	 * Same padding as formatMonthDaySlash but with no slash, so (3, 7) gives "0307".
	 */
	public static String formatMonthDay(int month, int day) {
		StringBuffer sb = new StringBuffer();
		sb.append("");
		if (month < 10) {
			sb.append("0");
		}
		sb.append(month);
		if (day < 10) {
			sb.append("0");
		}
		sb.append(day);
		return sb.toString();
	}

	/**
	 * Calendar months count from 0, so month 0 is January. Only the date fields are set, so the
	 * result keeps the current hour, minute, second and millisecond.
	 */
	public static String toMillis(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);
		return String.valueOf(cal.getTimeInMillis());
	}

	/**
	 * Sets the time to midnight, but the millisecond field keeps the current instant's value, so
	 * the result can lie up to 999 ms past midnight.
	 */
	public static String toMillisStartOfDay(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day, 0, 0, 0);
		return String.valueOf(cal.getTimeInMillis());
	}

	/**
	 * Month is zero-based and hour is on the 24-hour clock. Milliseconds come from the current
	 * instant.
	 */
	public static String toMillisWithTime(int year, int month, int day,
			int hour, int min, int sec) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day, hour, min, sec);
		return String.valueOf(cal.getTimeInMillis());
	}

	public static void showToast(Context context, CharSequence text, int duration) {
		// Cancelling the previous toast keeps toasts from queuing behind each other.
		if (currentToast != null) {
			currentToast.cancel();
		}
		currentToast = Toast.makeText(context, text, duration);
		if (currentToast != null) {
			View view = LayoutInflater.from(context).inflate(
					ResourceLookup.getLayoutId("toastlayout"), null);
			((TextView) view.findViewById(ResourceLookup
					.getViewId("tv_content"))).setText(text);
			currentToast.setGravity(Gravity.CENTER, 0, 0);
			currentToast.setView(view);
			currentToast.show();
		}
	}

	public static void showToastAt(Context context, CharSequence text,
			int duration, int x, int y) {
		if (currentToast != null) {
			currentToast.cancel();
		}
		currentToast = Toast.makeText(context, text, duration);
		if (currentToast != null) {
			View view = LayoutInflater.from(context).inflate(
					ResourceLookup.getLayoutId("toastlayout"), null);
			((TextView) view.findViewById(ResourceLookup
					.getViewId("tv_content"))).setText(text);
			// x and y are offsets from the top-left corner, whereas showToast centres its toast.
			currentToast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
			currentToast.setView(view);
			currentToast.show();
		}
	}

	public static void showAlert(Context context, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The title is the app_name string. The OK button has no listener and only closes the
		// dialog.
		builder.setTitle(context.getResources().getString(
				ResourceLookup.getStringId("app_name")));
		builder.setMessage(msg);
		builder.setPositiveButton(context.getResources().getString(
				android.R.string.ok), null);
		builder.show();
	}

	public static void showAlertWithListener(Context context, String title,
			String msg, android.content.DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(context.getResources().getString(
				android.R.string.ok), listener);
		builder.show();
	}

	/**
	 * Rounds half up to two places: "2.345" gives "2.35", "2.344" gives "2.34" and "5" gives
	 * "5.00". Text that isn't a number throws NumberFormatException.
	 */
	public static String formatMoney(String value) {
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP)
				.toString();
	}

	/**
	 * Rounds value half up to as many decimal places as target is written with. Value "1.23456"
	 * with target "0.01" gives "1.23"; with target "100" it gives a whole number.
	 */
	public static String formatWithScaleOf(String value, String target) {
		return new BigDecimal(value).setScale(new BigDecimal(target).scale(),
				BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 at scale 2 rounds
	 * to 2.68. new BigDecimal(2.675) would give 2.67.
	 */
	public static double roundDouble(double value, int scale) {
		return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	public static void showOkCancelDialog(Context context, String title,
			String msg, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(context.getResources().getString(
				android.R.string.ok), listener);
		builder.setNegativeButton(context.getResources().getString(
				android.R.string.cancel), null);
		builder.show();
	}

	/**
	 * When msg is null or empty, the layout's own text stays. Outside touches don't close the
	 * dialog, but the back key still does because the dialog stays cancelable. The caller must
	 * dismiss the returned dialog.
	 */
	public static Dialog showProgressDialog(Context context, String msg) {
		View mycontentView = LayoutInflater.from(context).inflate(
				ResourceLookup.getLayoutId("view_progress_dialog"), null);
		if (!TextUtils.isEmpty(msg)) {
			((TextView) mycontentView.findViewById(ResourceLookup
					.getViewId("tv_message"))).setText(msg);
		}
		Dialog dialog = new Dialog(context, ResourceLookup
				.getStyleId("Dialog_Transparent"));
		dialog.setContentView(mycontentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * Same dialog as showProgressDialog, plus a listener that is called when the back key cancels
	 * it.
	 */
	public static Dialog showCancelableProgressDialog(Context context,
			String msg, DialogInterface.OnCancelListener listener) {
		View mycontentView = LayoutInflater.from(context).inflate(
				ResourceLookup.getLayoutId("view_progress_dialog"), null);
		if (!TextUtils.isEmpty(msg)) {
			((TextView) mycontentView.findViewById(ResourceLookup
					.getViewId("tv_message"))).setText(msg);
		}
		Dialog dialog = new Dialog(context, ResourceLookup
				.getStyleId("Dialog_Transparent"));
		dialog.setContentView(mycontentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(listener);
		dialog.show();
		return dialog;
	}

	/**
	 * Accepts unsigned digits with at most one dot, and the dot may not sit at either end. "0"
	 * passes, but any other value starting with 0 needs the dot right after that zero. "0.5" and
	 * "12.50" pass; "012", "00.5", "-1" and "1.2.3" fail.
	 */
	public static boolean isDecimal(String str) {
		if (str.startsWith(".") || str.endsWith(".") || str == null
				|| str.trim().equals("")) {
			return false;
		}
		boolean have = true;
		boolean dot = true;
		str = str.trim();
		if (str.equals("0")) {
			return true;
		}
		char c;
		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			// The first dot clears the dot flag. A second dot or any other non-digit ends the scan
			// with false.
			if (!Character.isDigit(c)) {
				if (c == '.' && dot) {
					dot = false;
				} else {
					have = false;
					break;
				}
			}
		}
		if (str.length() == 1 && !dot) {
			have = false;
		}
		if (str.startsWith("0") && !str.contains(".")) {
			have = false;
		} else {
			if (str.startsWith("0") && str.contains(".")) {
				if (str.indexOf(".") != 1) {
					have = false;
				}
			}
		}
		return have;
	}

	/**
	 * Runs the same checks as isDecimal, except that a leading zero without a dot is allowed.
	 * "012" and "00" pass here but fail in isDecimal; "00.5" still fails.
	 */
	public static boolean isDecimalStrict(String str) {
		if (str.startsWith(".") || str.endsWith(".") || str == null
				|| str.trim().equals("")) {
			return false;
		}
		boolean have = true;
		boolean dot = true;
		str = str.trim();
		if (str.equals("0")) {
			return true;
		}
		char c;
		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			if (!Character.isDigit(c)) {
				if (c == '.' && dot) {
					dot = false;
				} else {
					have = false;
					break;
				}
			}
		}
		if (str.length() == 1 && !dot) {
			have = false;
		} else {
			if (str.startsWith("0") && str.contains(".")) {
				if (str.indexOf(".") != 1) {
					have = false;
				}
			}
		}
		return have;
	}

	/**
	 * Compares the number of digits after the dot with limit: ("1.234", "2") gives false and
	 * ("1.2", "2") gives true. limit must be an integer string.
	 */
	public static boolean isScaleWithin(String val, String limit) {
		return Integer.valueOf(countDecimalPlaces(val)) <= Integer
				.valueOf(limit);
	}

	/**
	 * Counts every character after the first dot, trailing zeros included: "1.50" gives "2" and
	 * "12" gives "0". Appending "" turns null into the text "null", which has no dot and yields
	 * "0".
	 */
	public static String countDecimalPlaces(String val) {
		val += "";
		int index = val.indexOf(".");
		if (index != -1) {
			return String.valueOf((val + "").length()
					- ((val + "").indexOf(".") + 1));
		} else {
			return String.valueOf(0);
		}
	}

	/**
	 * Same as formatDate with 24-hour time added.
	 */
	public static String formatDateTime(String millis) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(Long.valueOf(millis));
		return sf.format(date);
	}

	public static void showAlertDialog(Context context, String message) {
		// Title and button text are passed as string resource ids. The dialog isn't cancelable, so
		// only the confirm button, whose listener does nothing, closes it.
		new AlertDialog.Builder(context).setTitle(
				ResourceLookup.getStringId("alert")).setMessage(message)
				.setPositiveButton(ResourceLookup.getStringId("confirm"),
						new NoOpClickListener()).setCancelable(false).show();
	}

	public static void showAlertWithCallback(Context context, String message,
			Runnable action) {
		// SafeRunnableClickListener skips a null action, so passing null gives a plain alert.
		new AlertDialog.Builder(context).setTitle(
				ResourceLookup.getStringId("alert")).setMessage(message)
				.setPositiveButton(ResourceLookup.getStringId("confirm"),
						new SafeRunnableClickListener(action)).setCancelable(
						false).show();
	}

	public static void showAlertWithTitleRes(Context context, String message,
			int titleRes, Runnable action) {
		// titleRes is a string resource id, while the positive button text is a fixed literal
		// rather than a resource. The action must be non-null because RunnableClickListener runs
		// it without a check.
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(
				message).setTitle(titleRes).create();
		Window window = dialog.getWindow();
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
				new RunnableClickListener(action));
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void showAlertWithAction(Context context, String message,
			Runnable action) {
		// Same as showAlertWithCallback, except that the action is run without a null check.
		new AlertDialog.Builder(context).setTitle(
				ResourceLookup.getStringId("alert")).setMessage(message)
				.setPositiveButton(ResourceLookup.getStringId("confirm"),
						new RunnableClickListener(action)).setCancelable(false)
				.show();
	}

	/**
	 * Hashes the current time in milliseconds and passes the hash to keyboardEncode, which reads
	 * only its first 16 characters. Two calls in the same millisecond give the same id.
	 */
	public static String generateSessionId(MyApplication application) {
		return CommonUtils.keyboardEncode(CryptoUtils.md5Hex(String
				.valueOf(System.currentTimeMillis())));
	}

	/**
	 * Returns null for a null or empty array. Each byte is masked to 0–255 and padded to two
	 * lowercase hex digits, so {0x0A, (byte) 0xFF} gives "0aff".
	 */
	public static String toHexString(byte[] byteArray) {
		final StringBuilder hexString = new StringBuilder("");
		if (byteArray == null || byteArray.length <= 0) {
			return null;
		}
		for (int i = 0; i < byteArray.length; i++) {
			int v = byteArray[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				hexString.append(0);
			}
			hexString.append(hv);
		}
		return hexString.toString();
	}

	public static void openRulesPage(Context context) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("WebViewActivity.KEY_TITLE", "大赛规则");
		MyApplication application = MyApplication.getInstance();
		// The URL is the configured rules host followed directly by the rules path; no separator
		// is added between them.
		intent.putExtra(
				"WebViewActivity.KEY_URL",
				application.getAppState().getServerConfig().getRulesHost()
						+ application.getAppState().getServerConfig()
								.getRulesPath());
		context.startActivity(intent);
	}

	public static String getAppName(Context ctx) {
		String name = "";
		PackageManager pm = null;
		ApplicationInfo ai = null;
		try {
			pm = ctx.getApplicationContext().getPackageManager();
			ai = pm.getApplicationInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		name = (String) pm.getApplicationLabel(ai);
		return name;
	}

	/**
	 * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set to
	 * the drawable's minimum size first. The top, right and bottom drawables are cleared.
	 */
	public static void setLeftDrawable(TextView textView, int drawableId) {
		Drawable img_off = textView.getContext().getResources()
				.getDrawable(drawableId);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off
				.getMinimumHeight());
		textView.setCompoundDrawables(img_off, null, null, null);
	}
	
	/** Hides the soft keyboard of the activity's focused view. */
	public static void dismissInputMethod(android.app.Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (focus != null) {
			((android.view.inputmethod.InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static boolean isNotBlank(String str) {
		// null, "" and all-whitespace text give false.
		return str != null && str.trim().length() > 0;
	}

	/** The account number without its separator spaces. */
	public static String getActNo(String str) {
		// For example "1234 5678" gives "12345678".
		return str.replace(" ", "");
	}

	/** Account numbers hold only letters and digits. */
	public static boolean validActNo(String str) {
		// The empty string passes and spaces fail, so strip the spaces with getActNo first.
		return str.matches("[0-9A-Za-z]*");
	}

	/** The first group of four characters and the rest. */
	public static String[] splitAccount(String str) {
		// When the input is shorter than four characters, all of it goes in the first part: "AB"
		// gives {"AB", ""} and "ABCDEFG" gives {"ABCD", "EFG"}.
		int cut = Math.min(4, str.length());
		return new String[] { str.substring(0, cut), str.substring(cut) };
	}

	/** Groups the account number by four, separated by spaces. */
	public static String sep(String str) {
		// The lookahead adds a space only when another character follows, so "ABCDEFGH" gives
		// "ABCD EFGH" with no trailing space, and "ABCDEFGHI" gives "ABCD EFGH I".
		return str.replaceAll("(.{4})(?=.)", "$1 ");
	}
}
