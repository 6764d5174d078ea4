/*
 * Handles a tap on a history row by storing its position in pendingCount, which StuffInfoTask uses
 * as the index into the history list, and then calls refresh.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.AdapterView;

class StuffInfoItemListener implements AdapterView.OnItemClickListener {
	
	final StuffInfo stuffInfo;
	
	StuffInfoItemListener(StuffInfo stuffInfo){
		this.stuffInfo = stuffInfo;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Must be set before refresh, since pendingCount is the index read in StuffInfoTask.
		stuffInfo.pendingCount = position;
		stuffInfo.refresh();
	}
}
