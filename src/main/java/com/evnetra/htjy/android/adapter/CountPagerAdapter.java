/*
 * Pager adapter that builds a new ShuGuideFragment for each page index, with a page count that
 * stays 0 until setPageCount is called.
 */
package com.evnetra.htjy.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evnetra.htjy.android.guide.ShuGuideFragment;

public class CountPagerAdapter extends FragmentPagerAdapter {

	private int pageCount;

	public CountPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {

		return ShuGuideFragment.newInstance(position);

	}

	public void setPageCount(int count) {
		// This does not call notifyDataSetChanged, so the pager sees the new count only the next
		// time it asks getCount.
		pageCount = count;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

}
