/*
 * Pushes detail.items into the list adapter and creates the adapter on first use. For modes 1 and
 * 173 it shows or removes the footer view, depending on the total count from app.getTitle. Mode
 * 173 also scrolls the list to three rows above selection.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.adapter.HoldDetailAdapter;

class QueryHoldDetailUpdateRunnable implements Runnable{
	final QueryHoldDetail detail;
	final int mode;
	final int selection;
	QueryHoldDetailUpdateRunnable(QueryHoldDetail detail, int mode, int selection) {
		this.detail = detail;
		this.mode = mode;
		this.selection = selection;
	}
	public void run() {
		if (detail.adapter == null) {
			detail.adapter = new HoldDetailAdapter(detail.context, detail.items);
		}
		int totalCount = Integer.valueOf(detail.app.getTitle());
		if (mode == 1 || mode == 173) {
			if (totalCount == 0) { // no data
				if (detail.emptyView != null && detail.listView.getFooterViewsCount() > 0) {
					detail.listView.removeFooterView(detail.emptyView);
				}
			} else if (totalCount < 20) { // show data
				detail.listView.setVisibility(View.VISIBLE);
				if (detail.emptyView != null && detail.listView.getFooterViewsCount() > 0) {
					detail.listView.removeFooterView(detail.emptyView);
				}
			} else if (totalCount == 20) { // show data
				detail.listView.setVisibility(View.VISIBLE);
				// The footer is added only at exactly 20 records, one full page; a count above 20
				// leaves the footer as it is.
				if (detail.emptyView != null && detail.listView.getFooterViewsCount() == 0) {
					detail.listView.addFooterView(detail.emptyView);
				}
			}
		}
		detail.adapter.setValues(detail.items);
		if (mode == 173) {
			detail.listView.setSelection(selection - 3);
		}
	}
}
