/*
 * Routes touches on the view pager to the chart on the current page. Page 0 goes to the time-line
 * cross-line view. Page 1 goes to the K-line cross-line view while its cross line is active, and
 * otherwise to the K-line chart.
 */
package com.evnetra.htjy.android.view;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {

	final PriceDetailView priceDetailView;

	PagerTouchListener(PriceDetailView priceDetailView) {
		this.priceDetailView = priceDetailView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 只把事件交给viewpager当前所在页的图形处理
		if (priceDetailView.viewPager.getCurrentItem() == 0) { // 分时图
			
			priceDetailView.viewPager.setCanScroll(false);
			priceDetailView.timeLineCrossLineView.onTouchEvent(event);
			
		} else if (priceDetailView.viewPager.getCurrentItem() == 1) { // K线图
		
			if(priceDetailView.kLineCrossLineView.isCrossLineActive()){
				priceDetailView.viewPager.setCanScroll(false);
				priceDetailView.kLineCrossLineView.onTouchEvent(event);
			}else {
				
			
				priceDetailView.kLinePortrait.onTouchEvent(event);
			}
		}
		
		priceDetailView.viewPager.setCanScroll(true);
		// Returning false leaves the event unconsumed, so the pager still handles it itself.
		return false;
	}

}
