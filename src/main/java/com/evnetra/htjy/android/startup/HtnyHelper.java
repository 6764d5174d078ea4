package com.evnetra.htjy.android.startup;

import android.app.Activity;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * Startup of the Htny flavor: the Hy steps, its own loading layout.
 */
public class HtnyHelper extends HyHelper {

	public HtnyHelper(Activity activity) {
		super(activity);
	}

	public int getLayoutId() {
		return ResourceLookup.getLayoutId("htny_activity_welcome");
	}
}
