/*
 * Sends the publish request for the activity's account and rank time off the UI thread. On success
 * the reply's url, title and summary overwrite the activity's fields before openShare is called,
 * so the share screen gets the new values. Exceptions end in a toast, the same as a reply without
 * a url.
 */
package com.evnetra.htjy.android.activity.message;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.entity.active.DeployResult;
import com.evnetra.htjy.android.service.xml.RankDataService;
import com.evnetra.htjy.android.util.CommonUtils;

/**
 * Publishes the account's points of the rank time, which yields the share url, title and summary,
 * then opens the share screen.
 */
class ShareInfoTask extends AsyncTask<Void, Void, Boolean> {

	final PersonalPointActivity activity;
	DeployResult result;

	ShareInfoTask(PersonalPointActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			result = new RankDataService(activity).deployPersonalPoint(activity.account, activity.rankTime);
			// A reply without a url counts as failure, so openShare never runs with a null url.
			return result.getUrl() != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			activity.url = result.getUrl();
			activity.shareTitle = result.getTitle();
			activity.shareSummary = result.getSummary();
			activity.openShare();
		} else {
			CommonUtils.showToast(activity, "获取分享信息失败", Toast.LENGTH_SHORT);
		}
	}
}
