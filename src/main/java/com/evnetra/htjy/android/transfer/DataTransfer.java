package com.evnetra.htjy.android.transfer;

import android.content.Context;

/**
 * One-time move of data kept by older versions into the current stores. No older store exists
 * in this version, so there is nothing to move.
 */
public class DataTransfer {

	public DataTransfer(Context context) {
	}

	public void transfer() {
	}
}
