/*
 * Turns a choice on the last community guide page into navigation: it opens SheQuMainTabActivity
 * with a tab index and finishes the guide's activity.
 */
package com.evnetra.htjy.android.guide;

import android.content.Intent;
import android.widget.RadioGroup;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.SheQuMainTabActivity;

/**
 * 社区的引导页事件的选择事件
 */

class SheQuGuideCheckListener implements RadioGroup.OnCheckedChangeListener {

    final SheQuGuideFragment fragment;
	
	SheQuGuideCheckListener(SheQuGuideFragment fragment){
	    this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		Intent i = new Intent(fragment.getActivity(), SheQuMainTabActivity.class);

		// radio_login, radio_create and radio_finish give tabs 0, 1 and 2; for example
		// radio_finish puts 2. An unmatched id adds no extra before the activity starts.
		if (checkedId == ResourceLookup.getViewId("radio_login")) {
			i.putExtra("MAINTABACTIVITY.KEY_TAB_ID", 0);
		} else if (checkedId == ResourceLookup.getViewId("radio_create")) {
			i.putExtra("MAINTABACTIVITY.KEY_TAB_ID", 1);
		} else if (checkedId == ResourceLookup.getViewId("radio_finish")) {
			i.putExtra("MAINTABACTIVITY.KEY_TAB_ID", 2);
		}

		fragment.startActivity(i);
		fragment.getActivity().finish();
	}
}
