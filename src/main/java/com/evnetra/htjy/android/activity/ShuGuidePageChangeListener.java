/*
 * Drives the indicator dots and last-page behaviour of the ShuGuideActivity pager. Each selection
 * resets all dots through the activity and whitens the one for the new page. On page index 3, when
 * the adapter holds exactly four pages, it also reveals the btn_ljty button inside that page's
 * fragment. It then wires that button to ShuGuideButtonClickListener, which opens the main tabs.
 */
package com.evnetra.htjy.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Button;

import com.evnetra.htjy.android.ResourceLookup;

class ShuGuidePageChangeListener implements OnPageChangeListener {

	final ShuGuideActivity activity;
	
	ShuGuidePageChangeListener(ShuGuideActivity activity) {
		this.activity = activity;
	}
	
	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * The parameter holds the selected page index despite its name. An index above 4 only resets
	 * the dots.
	 */
	public void onPageSelected(int state) {
		
		activity.resetDots();
		
		switch (state) {
		case 0:
			activity.dot1.setImageResource(ResourceLookup
					.getDrawableId("price_shape_circle_dot_white"));
			break;
		case 1:
			activity.dot2.setImageResource(ResourceLookup
					.getDrawableId("price_shape_circle_dot_white"));
			break;
		case 2:
			activity.dot3.setImageResource(ResourceLookup
					.getDrawableId("price_shape_circle_dot_white"));
			break;
		case 3:
			activity.dot4.setImageResource(ResourceLookup
					.getDrawableId("price_shape_circle_dot_white"));

			// With five pages, index 3 is not the last page, so the button stays hidden and index
			// 4 runs instead.
			if (activity.pagerAdapter.getCount() == 4) {

				int position = activity.pager.getCurrentItem();
				Fragment fragment = (Fragment) activity.pager
						.getAdapter().instantiateItem(activity.pager, position);
				Button btn = (Button) fragment.getView().findViewById(
						ResourceLookup.getViewId("btn_ljty"));
				
				btn.setVisibility(View.VISIBLE);
				
				btn.setOnClickListener(new ShuGuideButtonClickListener(this));
				
			}
			break;
		case 4:
			activity.dot5.setImageResource(ResourceLookup
					.getDrawableId("price_shape_circle_dot_white"));
			// Reaching page index 4 stores 5 under "view_count" in the activity's prefs.
			activity.prefs.putInt(activity.context, "view_count", 5);
			break;
		}
	}
}
