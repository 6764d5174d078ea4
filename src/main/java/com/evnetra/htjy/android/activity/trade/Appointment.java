package com.evnetra.htjy.android.activity.trade;

import android.os.Bundle;
import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;

/**
 * "预约开户" screen opened from Query.
 */
public class Appointment extends BaseTradeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("appointment"));
		findViewById(ResourceLookup.getViewId("back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
