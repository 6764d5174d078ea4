/*
 * Screen for editing the nickname: the OK button checks that the text field is not empty and then
 * passes an UpdateInfoTask to addTask, while the back button finishes the activity.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.AsyncTaskActivity;

public class HtUpdateInfoActivity extends AsyncTaskActivity implements
		View.OnClickListener {
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		setContentView(ResourceLookup.getLayoutId("ht_updateinfo_activity"));

		initViews();
	}

	EditText infoEdit;
	Button okButton;

	private void initViews() {
		infoEdit = (EditText) findViewById(ResourceLookup.getViewId("et_info"));
		okButton = (Button) findViewById(ResourceLookup.getViewId("btn_ok"));
		okButton.setOnClickListener(this);

		findViewById(ResourceLookup.getViewId("btn_back")).setOnClickListener(
				this);
	}

	@Override
	public void onClick(View v) {
		// View ids are resolved by name through ResourceLookup at runtime, so clicks are matched
		// against those lookups rather than against constants.
		if (v.getId() == ResourceLookup.getViewId("btn_ok")) {
			if (validateInput()) {
				submitInfo();
			}
		} else if (v.getId() == ResourceLookup.getViewId("btn_back")) {
			finish();
		}
	}

	private boolean validateInput() {
		boolean re = true;

		// 密码
		if (TextUtils.isEmpty(infoEdit.getText())) {
			// setError marks the field with the "nickname cannot be empty" text; returning false
			// keeps submitInfo from running.
			infoEdit.setError("昵称不能为空");
			re = false;
		}

		return re;
	}

	private void submitInfo() {
		addTask(new UpdateInfoTask(this));
	}

}
