package com.evnetra.htjy.android.activity.message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final RankListActivity activity;

	LastItemVisibleListener(RankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// Only while the load-more footer is shown, i.e. the last page was full.
		if (activity.hasFooterShown) {
			activity.loadMore();
		}
	}
}
