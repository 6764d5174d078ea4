/*
 * Shows the simulated calculator's help screen, found by resource name through ResourceLookup, and
 * hands its back button to a HelpBackClickListener that receives this activity.
 */
package com.evnetra.htjy.android.activity.service;

import android.os.Bundle;
import android.widget.ImageButton;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseActivity;

/**
 * 
 * 文件描述：使用帮助
 * 
 */
public class AnalogCalHelpActivity extends BaseActivity {

	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("analogcalhelpactivity"));
		backButton = (ImageButton)findViewById(ResourceLookup.getViewId("bt_back_analogcalhelp"));
		backButton.setOnClickListener(new HelpBackClickListener(this));

	}

}
