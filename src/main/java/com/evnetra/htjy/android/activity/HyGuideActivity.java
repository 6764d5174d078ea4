/*
 * Shows a first-run guide pager backed by ContentPagerAdapter and the "guideactivity" layout, or
 * forwards straight to HyMainTabActivity. First-run detection uses the presence of
 * "key_is_first_run" in the shared preference file, and the key is written before the guide is
 * built, so the guide shows at most once. The dots and the pager are bound only on that branch.
 * HyGuidePageListener receives this activity, and resetDots grays all six dots.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.adapter.ContentPagerAdapter;
import com.evnetra.htjy.android.util.PrefsHelper;

public class HyGuideActivity extends FragmentActivity {
	ViewPager pager;
	ContentPagerAdapter pagerAdapter;
	ImageView dot1, dot2, dot3, dot4, dot5, dot6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView; Android rejects window feature requests after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		PrefsHelper prefs = new PrefsHelper(this, "Htjy_Price_Setting_SharedPreferences");

		// Only presence matters. Other guide activities share this file and key, so any one of
		// them marking the first run hides this guide as well.
		if (!prefs.contains("key_is_first_run")) {
			prefs.putBoolean(this, "key_is_first_run", true);

			setContentView(ResourceLookup.getLayoutId("guideactivity"));

			dot1 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot1"));
			dot2 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot2"));
			dot3 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot3"));
			dot4 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot4"));
			dot5 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot5"));
			dot6 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot6"));

			pager = (ViewPager) findViewById(ResourceLookup.getViewId("pager"));
			// The listener holds this activity to reach the package-private dots and resetDots.
			pager.setOnPageChangeListener(new HyGuidePageListener(this));
			pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(pagerAdapter);
		} else {
			startActivity(new Intent(this, HyMainTabActivity.class));

			// Finishing removes this routing activity from the back stack once the main screen has
			// started.
			this.finish();
		}
	}

	/**
	 * Without the super call, pressing back has no effect on the guide.
	 */
	@Override
	public void onBackPressed() {
		// 禁用返回键
	}

	/**
	 * Valid only after the first-run branch of onCreate, which is the only place the dot fields
	 * are assigned.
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
