/*
 * Menu screen where five rows and a back button each get a listener object built with this
 * activity, and that listener handles the tap.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;

public class More extends BaseTradeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("more"));		
		context = this;
		// Rows are found by resource name at runtime through ResourceLookup, so renaming a layout
		// id means changing the string here too.
		RelativeLayout changePwd = (RelativeLayout) findViewById(ResourceLookup.getViewId("bt_changepassword"));
		RelativeLayout changeLink = (RelativeLayout) findViewById(ResourceLookup.getViewId("bt_changelink"));
		RelativeLayout currentState = (RelativeLayout) findViewById(ResourceLookup.getViewId("bt_currentstate"));
		RelativeLayout setting = (RelativeLayout) findViewById(ResourceLookup.getViewId("bt_setting"));
		RelativeLayout logoffBuitton = (RelativeLayout) findViewById(ResourceLookup.getViewId("rl_logoff"));
		setting.setOnClickListener(new SettingClickListener(this));
		changeLink.setOnClickListener(new ChangeLinkClickListener(this));
		changePwd.setOnClickListener(new ChangePasswordClickListener(this));
		currentState.setOnClickListener(new CurrentStateClickListener(this));
		logoffBuitton.setOnClickListener(new LogoffClickListener(this));
		ImageButton ibBack = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
		ibBack.setOnClickListener(new MoreBackClickListener(this));
	}

	@Override
	protected void onResume() {
		// Closes the dialog field if it is still showing when the screen returns to the
		// foreground.
		if(dialog!=null&&dialog.isShowing())
			dialog.dismiss();
		super.onResume();
	}
	
	Context context;
	private Dialog dialog;
}
