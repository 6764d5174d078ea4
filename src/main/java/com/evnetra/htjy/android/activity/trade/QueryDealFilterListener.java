/*
 * Builds four query labels from the three filter spinners into deal.labels, then calls
 * deal.loadDeals; QueryDealLoadTask sends deal.labels as its request.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class QueryDealFilterListener implements View.OnClickListener{
	final QueryDeal deal;
	QueryDealFilterListener(QueryDeal deal) {
		this.deal = deal;
	}
	public void onClick(View v) {
		deal.labels = new String[4];
		String ID = "";
		if (deal.typeSpinner.getSelectedItemPosition() == 0) { // 全部商品类型
			ID = "";
		} else if (deal.typeSpinner.getSelectedItemPosition() > 0) {
			// Spinner position 0 is the all-types entry, so position n maps to history list item
			// n-1; for example, position 3 gives item 2.
			ID = deal.app.getHistoryList().get(deal.typeSpinner.getSelectedItemPosition() - 1);
		}
		deal.labels[0] = ID;
		// Slot 1 is the start record, which is 1 for a fresh filter.
		deal.labels[1] = "1";
		
		switch (deal.buySellSpinner.getSelectedItemPosition()) {
		case 0:
			deal.labels[2] = "";
			break;
		case 1:
			deal.labels[2] = "1";
			break;
		case 2:
			deal.labels[2] = "2";
			break;
		}
		switch (deal.dropSpinner.getSelectedItemPosition()) {
		case 0:
			deal.labels[3] = "";
			break;
		case 1:
			deal.labels[3] = "1";
			break;
		case 2:
			deal.labels[3] = "2";
			break;
		}
		deal.loadDeals();
	}
}
