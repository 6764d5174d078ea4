/*
 * Tracks scrolling of the trade list by storing the first visible position in
 * TradeActivity.viewState, which TradeItemClickListener uses to map child views to items.
 */
package com.evnetra.htjy.android.activity.trade;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class TradeScrollListener implements OnScrollListener
{
	final TradeActivity activity;
	TradeScrollListener(TradeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		activity.viewState=firstVisibleItem;
	} 

}
