/*
 * Fetches one more page of each list RankListActivity shows and passes the pages to the adapter. A
 * list is asked again only when it already has items, and the own points also only when logged in;
 * lists not asked stay null. The footer stays only if some returned page was full.
 */
package com.evnetra.htjy.android.activity.message;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.entity.active.DeployResult;
import com.evnetra.htjy.android.entity.active.LeagueItem;
import com.evnetra.htjy.android.entity.contest.RankEntry;
import com.evnetra.htjy.android.service.xml.RankDataService;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.List;

/**
 * Loads the next page of each list, asking for entries before the oldest date it shows. An empty
 * list is not asked again.
 */
class RankMoreLoadTask extends AsyncTask<Void, Void, Boolean> {
	final RankListActivity activity;
	List<LeagueItem> totalRanks;
	List<LeagueItem> weekRanks;
	List<DeployResult> points;

	RankMoreLoadTask(RankListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The last item's date is the page boundary. Callers check first that the list is not empty,
	 * because an empty list would make index -1 throw.
	 */
	private static String oldestDate(List<? extends RankEntry> items) {
		return items.get(items.size() - 1).getDate();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		RankDataService service = new RankDataService(activity);
		try {
			if (!activity.adapter.getPrimaryItems().isEmpty()) {
				totalRanks = service.selectRank(1, RankLoadTask.PAGE_SIZE,
						oldestDate(activity.adapter.getPrimaryItems())).getItems();
			}
			if (!activity.adapter.getSecondaryItems().isEmpty()) {
				weekRanks = service.selectRank(2, RankLoadTask.PAGE_SIZE,
						oldestDate(activity.adapter.getSecondaryItems())).getItems();
			}
			if (activity.isLoggedIn() && !activity.adapter.getGroupItems().isEmpty()) {
				points = service.selectPersonalPoint(activity.app.getConfig().getUserId(),
						RankLoadTask.PAGE_SIZE, oldestDate(activity.adapter.getGroupItems())).getPoints();
			}
			// Lists that were not asked stay null and are passed to refreshData as null.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			// false adds the page to the lists, where RankLoadTask's true replaces them.
			activity.adapter.refreshData(totalRanks, weekRanks, points, false);
			activity.adapter.notifyDataSetChanged();
			// With a page size of 10, pages of 10, 3 and none keep the footer. Pages of 9, 3 and
			// none hide it, and LastItemVisibleListener then stops asking for more.
			activity.hasFooterShown = (totalRanks != null && totalRanks.size() >= RankLoadTask.PAGE_SIZE)
					|| (weekRanks != null && weekRanks.size() >= RankLoadTask.PAGE_SIZE)
					|| (points != null && points.size() >= RankLoadTask.PAGE_SIZE);
			activity.loadMoreLayout.setVisibility(activity.hasFooterShown ? View.VISIBLE : View.GONE);
		} else {
			CommonUtils.showToast(activity, "加载更多失败", Toast.LENGTH_SHORT);
		}
		activity.listView.onRefreshComplete();
		// Cleared on both outcomes so that another load-more can run.
		activity.isMoreLoading = false;
	}
}
