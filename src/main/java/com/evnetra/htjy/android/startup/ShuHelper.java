package com.evnetra.htjy.android.startup;

import android.app.Activity;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * Startup of the Shu flavor: the Hy steps, its own loading layout.
 */
public class ShuHelper extends HyHelper {

	public ShuHelper(Activity activity) {
		super(activity);
	}

	public int getLayoutId() {
		return ResourceLookup.getLayoutId("shu_activity_welcome");
	}
}
