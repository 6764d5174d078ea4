/*
 * Pulling down the rank list passes the refresh on to RankListActivity.loadTop; nothing is loaded
 * in this class.
 */
package com.evnetra.htjy.android.activity.message;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final RankListActivity activity;

	PullRefreshListener(RankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadTop();
	}
}
