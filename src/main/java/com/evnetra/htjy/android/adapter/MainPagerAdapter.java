/*
 * Pager adapter with a fixed six pages, positions 0 to 5, each a new SheQuGuideFragment built for
 * its index.
 */
package com.evnetra.htjy.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evnetra.htjy.android.guide.SheQuGuideFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {

		return SheQuGuideFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return 6;
	}

}
