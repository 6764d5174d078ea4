/*
 * Runs the first-page rank fetch off the UI thread and applies it to RankListActivity's adapter
 * and layouts. doInBackground fills the fields in order: start time, total ranks, weekly ranks,
 * then the own points when logged in. onPostExecute reads those fields on the UI thread. Any
 * exception yields false. On success the adapter data is replaced and the load-more footer is
 * decided. On failure a toast is shown if an earlier load succeeded, otherwise the failed layout.
 */
package com.evnetra.htjy.android.activity.message;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.entity.active.PersonalPoint;
import com.evnetra.htjy.android.entity.active.RankList;
import com.evnetra.htjy.android.service.xml.RankDataService;
import com.evnetra.htjy.android.util.CommonUtils;

/**
 * Loads the first page: the contest start time, the total (type 1) and weekly (type 2) ranks up to
 * today and, when logged in, the account's own points.
 */
class RankLoadTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Entries asked for per list and per page. RankMoreLoadTask uses it too, and a returned page
	 * of this size or more counts as full.
	 */
	static final int PAGE_SIZE = 10;

	final RankListActivity activity;
	String startTime;
	RankList totalRanks;
	RankList weekRanks;
	PersonalPoint points;

	RankLoadTask(RankListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		RankDataService service = new RankDataService(activity);
		try {
			startTime = service.selectStartTime().getStartTime();
			totalRanks = service.selectRank(1, PAGE_SIZE, null);
			weekRanks = service.selectRank(2, PAGE_SIZE, null);
			if (activity.isLoggedIn()) {
				points = service.selectPersonalPoint(activity.app.getConfig().getUserId(), PAGE_SIZE, null);
			}
			// Success needs the items of both rank lists. Missing own points do not fail the load.
			return totalRanks.getItems() != null && weekRanks.getItems() != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			activity.adapter.setSection(startTime);
			// true marks a replacing refresh, where RankMoreLoadTask passes false. A null points
			// object passes null for the own points.
			activity.adapter.refreshData(totalRanks.getItems(), weekRanks.getItems(),
					points == null ? null : points.getPoints(), true);
			activity.adapter.notifyDataSetChanged();
			// A full page of any list means more may follow.
			activity.hasFooterShown = totalRanks.getItems().size() >= PAGE_SIZE
					|| weekRanks.getItems().size() >= PAGE_SIZE
					|| (points != null && points.getPoints() != null && points.getPoints().size() >= PAGE_SIZE);
			activity.loadMoreLayout.setVisibility(activity.hasFooterShown ? View.VISIBLE : View.GONE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.loadFailedLayout.setVisibility(View.GONE);
			activity.hasLoadedOnce = true;
		} else if (activity.hasLoadedOnce) {
			CommonUtils.showToast(activity, "获取排行失败", Toast.LENGTH_SHORT);
		} else {
			activity.loadFailedLayout.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
		}
		// Runs on every outcome, so the pull spinner stops and clearing isTopLoading lets the next
		// top load start.
		activity.listView.onRefreshComplete();
		activity.isTopLoading = false;
	}
}
