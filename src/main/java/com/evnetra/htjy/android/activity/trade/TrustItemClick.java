/*
 * Item click handler that opens QueryTrustDeDe with the activity's records and the clicked index.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class TrustItemClick implements AdapterView.OnItemClickListener {
	final QueryTrustDe activity;

	TrustItemClick(QueryTrustDe activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(activity.context, QueryTrustDeDe.class);
		Bundle bundle = new Bundle();
		ArrayList list = new ArrayList();
		// records is wrapped as the only element of a list so it can go through
		// putParcelableArrayList.
		list.add(activity.records);
		bundle.putParcelableArrayList("list", list);
		intent.putExtras(bundle);
		// The index is one less than the list position, so position 3 sends 2 and position 0 sends
		// -1.
		intent.putExtra("index", position - 1);
		activity.startActivity(intent);

	}

}
