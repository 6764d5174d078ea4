/*
 * Runs as a TimerTask that closes the soft keyboard for the quick trade screen, using the window
 * token of its hand-count field.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class HideKeyboardTask extends TimerTask {
	
	final QuickBuySaleActivity activity;
	
	HideKeyboardTask(QuickBuySaleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
		imm.hideSoftInputFromWindow(activity.handEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
