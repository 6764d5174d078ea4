/*
 * Service page variant that only supplies its own layout, hy_serviceactivity, to
 * AbstractServiceActivity.
 */
package com.evnetra.htjy.android.activity.service;

import com.evnetra.htjy.android.ResourceLookup;

public class HyServiceActivity extends AbstractServiceActivity {

	@Override
	public int getLayoutId() {
		return ResourceLookup.getLayoutId("hy_serviceactivity");
	}

}
