/*
 * Turns a tap on the rank list into a new screen. The type of the tapped item picks the target,
 * and the extras are copied from that item.
 */
package com.evnetra.htjy.android.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evnetra.htjy.android.entity.active.DeployResult;
import com.evnetra.htjy.android.entity.active.LeagueItem;

/**
 * Own points open PersonalPointActivity; a rank opens its page (base WAP URL + url) in
 * RankDetailWebActivity.
 */
class RankItemClickListener implements AdapterView.OnItemClickListener {

	final RankListActivity activity;

	RankItemClickListener(RankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		Intent intent;
		// Own-point rows are DeployResult, and every other row is cast to LeagueItem, so the
		// adapter must hold only these two types.
		if (item instanceof DeployResult) {
			DeployResult point = (DeployResult) item;
			intent = new Intent(activity, PersonalPointActivity.class);
			// Passes the point's figures, share texts, date and account under the keys that
			// PersonalPointActivity declares.
			intent.putExtra(PersonalPointActivity.KEY_TOTAL_POINT, point.getTotalPoint());
			intent.putExtra(PersonalPointActivity.KEY_QUANYI, point.getRemainder());
			intent.putExtra(PersonalPointActivity.KEY_URL, point.getUrl());
			intent.putExtra(PersonalPointActivity.KEY_SHARE_TITLE, point.getTitle());
			intent.putExtra(PersonalPointActivity.KEY_SHARE_SUMMARY, point.getSummary());
			intent.putExtra(PersonalPointActivity.KEY_RANKTIME, point.getDate());
			intent.putExtra(PersonalPointActivity.KEY_ACCOUNT, point.getAccount());
		} else {
			LeagueItem rank = (LeagueItem) item;
			intent = new Intent(activity, RankDetailWebActivity.class);
			intent.putExtra(RankDetailWebActivity.KEY_TITLE, rank.getTitle());
			// The rank's url is joined directly after the rules host of the current server config.
			// For example, host "h/" and url "r?id=1" give "h/r?id=1"; no separator is added.
			intent.putExtra(RankDetailWebActivity.KEY_URL,
					activity.app.getAppState().getServerConfig().getRulesHost() + rank.getUrl());
			// The share title and summary reuse the rank's own title and summary.
			intent.putExtra(RankDetailWebActivity.KEY_SHARE_TITLE, rank.getTitle());
			intent.putExtra(RankDetailWebActivity.KEY_SHARE_SUMMARY, rank.getSummary());
		}
		activity.startActivity(intent);
	}
}
