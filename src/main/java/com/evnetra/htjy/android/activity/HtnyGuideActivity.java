/*
 * Shows a first-run guide pager, or forwards straight to HtnyMainTabActivity when the guide has
 * already been seen. onCreate checks the shared preference key "key_is_first_run" and writes it
 * before showing the guide, so the guide appears at most once per install. On that branch it binds
 * six dot images and a ViewPager, with HtnyGuidePageListener holding this activity. resetDots
 * turns every dot gray and relies on those views having been bound.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.adapter.MainPagerAdapter2;
import com.evnetra.htjy.android.util.PrefsHelper;

public class HtnyGuideActivity extends FragmentActivity {
	ViewPager pager;
	MainPagerAdapter2 pagerAdapter;
	ImageView dot1, dot2, dot3, dot4, dot5, dot6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		PrefsHelper prefs = new PrefsHelper(this, "Htjy_Price_Setting_SharedPreferences");

		// Only the key's presence is tested, not its value. Other guide activities use the same
		// file and key, so a first run of any of them suppresses this guide.
		if (!prefs.contains("key_is_first_run")) {
			prefs.putBoolean(this, "key_is_first_run", true);

			setContentView(ResourceLookup.getLayoutId("htny_guideactivity"));

			dot1 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot1"));
			dot2 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot2"));
			dot3 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot3"));
			dot4 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot4"));
			dot5 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot5"));
			dot6 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot6"));

			pager = (ViewPager) findViewById(ResourceLookup.getViewId("pager"));
			// The listener gets this activity so it can reach the package-private dot fields and
			// resetDots.
			pager.setOnPageChangeListener(new HtnyGuidePageListener(this));
			pagerAdapter = new MainPagerAdapter2(getSupportFragmentManager());
			pager.setAdapter(pagerAdapter);
		} else {
			startActivity(new Intent(this, HtnyMainTabActivity.class));
			// Finishing keeps this routing activity out of the back stack.
			this.finish();
		}
	}

	/**
	 * super is not called, so the back key never closes the guide.
	 */
	@Override
	public void onBackPressed() {
		// 禁用返回键
	}

	/**
	 * Requires the first-run branch of onCreate to have run, since only that branch assigns the
	 * dot fields.
	 */
	final void resetDots() {
		dot1.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_gray"));

		dot2.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_gray"));
		dot3.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_gray"));
		dot4.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_gray"));
		dot5.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_gray"));
		dot6.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_gray"));
	}

}
