/*
 * Shows the service agreement text picked by FlavorServiceDealResolver after cleanText normalises
 * it, with UseDealCloseListener attached to the back button.
 */
package com.evnetra.htjy.android.activity.service;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseActivity;
import com.evnetra.htjy.android.flavor.resolver.FlavorServiceDealResolver;

import java.util.regex.Pattern;

public class UseDealActivity extends BaseActivity{
	private ImageButton backButton;
	private TextView contentText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("usedealactivity"));
		backButton = (ImageButton) findViewById(ResourceLookup.getViewId("bt_back_usedeal"));
		contentText = (TextView) findViewById(ResourceLookup.getViewId("usedeal"));
		
		int res = FlavorServiceDealResolver.getServiceDealStringResId(this);
		
		String str = cleanText(getResources().getString(res));
		
		contentText.setText(str);
		backButton.setOnClickListener(new UseDealCloseListener(this));
	}
	
	
	/**
	 * Turns full-width brackets and exclamation marks into ASCII ones, deletes 『 and 』, then
	 * trims, so "【注意】！『条款』 " becomes "[注意]!条款". None of these characters are regex metacharacters,
	 * so replaceAll matches them literally; trim removes only characters up to U+0020, not a
	 * full-width space.
	 */
	public static String cleanText(String text){
		
		text = text.replaceAll("【", "[");
		text = text.replaceAll("】", "]");
		text = text.replaceAll("！", "!");
		
		// 去掉 『』
		Pattern pattern = Pattern.compile("[『』]");
		text = pattern.matcher(text).replaceAll("");
		
		return text.trim();
	}
}
