package com.evnetra.htjy.android.startup;

import android.app.Activity;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * Startup of the SheQu flavor: the Hy steps, its own loading layout.
 */
public class SheQuHelper extends HyHelper {

	public SheQuHelper(Activity activity) {
		super(activity);
	}

	public int getLayoutId() {
		return ResourceLookup.getLayoutId("shequ_activity_welcome");
	}
}
