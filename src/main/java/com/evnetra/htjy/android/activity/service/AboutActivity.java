/*
 * Shows the about screen: binds its views by resource name through ResourceLookup, fills the icon
 * and app name from the IDs FlavorBranding returns for this context, sets a fixed version label
 * and wires the back button.
 */
package com.evnetra.htjy.android.activity.service;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseActivity;
import com.evnetra.htjy.android.flavor.resolver.FlavorBranding;

/**
 * 文件描述：关于页面
 * 
 */
public class AboutActivity extends BaseActivity {

	private ImageButton backButton;
	private TextView versionText;
	private TextView nameText;
	private ImageView iconView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("aboutactivity"));

		// 根据xml文件绑定组件
		backButton = (ImageButton) findViewById(ResourceLookup.getViewId("bt_back_service"));
		versionText = (TextView) findViewById(ResourceLookup.getViewId("fw_bbh"));
		iconView = (ImageView) findViewById(ResourceLookup.getViewId("iv_icon"));
		nameText = (TextView) findViewById(ResourceLookup.getViewId("tv_name"));

		// Both values are resource IDs resolved at runtime rather than fixed R constants, and are
		// applied below through setImageResource and setText(int).
		int iconId = FlavorBranding.getIconResId(this);
		int nameId = FlavorBranding.getAppNameResId(this);
		iconView.setImageResource(iconId);
		nameText.setText(nameId);

		// 版本号
		versionText.setText("V1.1");
		// 返回按钮，返回上一页面
		backButton.setOnClickListener(new FinishClickListener(this));
	}

}
