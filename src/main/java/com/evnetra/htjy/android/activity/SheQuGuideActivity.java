/*
 * Shows a first-run guide pager using MainPagerAdapter and the "guideactivity" layout, or forwards
 * to SheQuMainTabActivity once the guide has been seen. The run check looks only at whether
 * "key_is_first_run" exists in the shared preference file, and it writes that key before building
 * the guide. On the guide branch six dots and the pager are bound, and
 * SheQuGuidePageChangeListener gets this activity. resetDots grays all six dots.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.adapter.MainPagerAdapter;
import com.evnetra.htjy.android.util.PrefsHelper;

public class SheQuGuideActivity extends FragmentActivity {
	ViewPager pager;
	MainPagerAdapter pagerAdapter;
	ImageView dot1, dot2, dot3, dot4, dot5, dot6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Has to precede setContentView, since Android refuses feature requests after content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		PrefsHelper prefs = new PrefsHelper(this, "Htjy_Price_Setting_SharedPreferences");

		// The same key and file are used by the other guide activities, so the first guide shown
		// sets it for all of them.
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
			// Passing this lets the listener call resetDots and reach the package-private dot
			// fields.
			pager.setOnPageChangeListener(new SheQuGuidePageChangeListener(this));
			pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(pagerAdapter);
		} else {
			startActivity(new Intent(this, SheQuMainTabActivity.class));

			// Finishing drops this routing activity so back does not return to it.
			this.finish();
		}
	}

	/**
	 * No super call, so back is ignored while the guide is showing.
	 */
	@Override
	public void onBackPressed() {
		// 禁用返回键
	}

	/**
	 * Only the first-run branch assigns the dots, so this must not be called after the else
	 * branch.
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
