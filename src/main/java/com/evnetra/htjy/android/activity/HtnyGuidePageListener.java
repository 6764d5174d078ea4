/*
 * Keeps the guide pager's dot indicator in step with the visible page. On each page selection it
 * first resets all dots through HtnyGuideActivity.resetDots, then gives the dot for the new page
 * the white dot drawable.
 */
package com.evnetra.htjy.android.activity;

import com.evnetra.htjy.android.ResourceLookup;

class HtnyGuidePageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

		final HtnyGuideActivity activity;

		HtnyGuidePageListener(HtnyGuideActivity htnyGuideActivity) {
			activity = htnyGuideActivity;

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int currentPage) {
			activity.resetDots();
			// Pages 0 to 5 map to dot1 to dot6, and any other index leaves every dot in its reset
			// state. For example, selecting page 2 whitens dot3.
			switch (currentPage) {
			case 0:
				activity.dot1.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_white"));
				break;
			case 1:
				activity.dot2.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_white"));
				break;
			case 2:
				activity.dot3.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_white"));
				break;
			case 3:
				activity.dot4.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_white"));
				break;
			case 4:
				activity.dot5.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_white"));
				break;
			case 5:
				activity.dot6.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_white"));
				break;
			}

		}
	}
