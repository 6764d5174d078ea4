/*
 * Looks up a ranking row's four text views once, when built on a freshly inflated view, so
 * RankListAdapter reads them from the tag for recycled rows.
 */
package com.evnetra.htjy.android.adapter.contest;

import android.view.View;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;

class RankHolder {
	TextView sectionView;
	TextView nameView;
	TextView rangeView;
	TextView createTimeView;

	public RankHolder(View v) {
		sectionView = (TextView) v.findViewById(ResourceLookup.getViewId("tv_section"));
		nameView = (TextView) v.findViewById(ResourceLookup.getViewId("tv_name"));
		rangeView = (TextView) v.findViewById(ResourceLookup.getViewId("tv_range"));
		createTimeView = (TextView) v.findViewById(ResourceLookup.getViewId("tv_createtime"));

	}
}
