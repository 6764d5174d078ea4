/*
 * Keeps the detail activity's chart-mode flags in step with the two-page pager. Selecting page 0
 * sets isFenshi and hasRamTimeLine and clears isKlineCached, which lets the periodic time-line job
 * run and stops the K-line refresh job; page 1 does the reverse. Other page indexes change
 * nothing.
 */
package com.evnetra.htjy.android.activity.price;

import android.content.res.Configuration;
import android.support.v4.view.ViewPager;

class PricePageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * 价格详情页面对象
	 */
	final PriceDetailActivity activity;

	PricePageChangeListener(final PriceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// 滑动停止时，判断是否为横屏，如果判断为横屏，需要将scrollView设置为不可滚动
		if (arg0 == 0
				&& activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.chartView.getViewPager().setCanScroll(false);
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		if (arg0 == 0) {
			// 选中第一页时，设置变量表示之
			activity.isFenshi = true;
			activity.isKlineCached = false;
			activity.hasRamTimeLine = true;
			activity.chartView.updateTabBackground(false);
			if (!activity.isTimeLine) {
				final int cycle = activity.app.findCategory(activity.currentPrice.getPlatformNumber()).getSelectedNumber();
				activity.loadTimeLine(cycle);
			}
		} else if (arg0 == 1) {
			activity.isFenshi = false;
			activity.isKlineCached = true;
			activity.hasRamTimeLine = false;
			activity.chartView.updateTabBackground(true);
		}
	}
}
