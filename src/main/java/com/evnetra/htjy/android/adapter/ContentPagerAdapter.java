/*
 * Supplies six fixed pager pages, positions 0 to 5, each a GuideFragment built from its position;
 * getItem runs only for pages the fragment manager lacks.
 */
package com.evnetra.htjy.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evnetra.htjy.android.guide.GuideFragment;

public class ContentPagerAdapter extends FragmentPagerAdapter {

	public ContentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 6;
	}

	@Override
	public Fragment getItem(int position) {
		return GuideFragment.newInstance(position);
	}

}
