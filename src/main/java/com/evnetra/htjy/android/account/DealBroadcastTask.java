/*
 * Refreshes hold positions, daily positions and account info through a fresh TradeApi on a
 * background thread, then broadcasts HAVEDEAL so other parts of the app can reload.
 */
package com.evnetra.htjy.android.account;

import android.content.Intent;
import android.os.AsyncTask;

class DealBroadcastTask extends AsyncTask<Void, Void, Boolean> {
	final HeartBeatClient owner;

	DealBroadcastTask(HeartBeatClient heartBeatClient) {
		this.owner = heartBeatClient;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return queryDeals(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onDealsLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Each request's reply goes straight into its matching parser, in this order, before the
	 * broadcast is sent.
	 */
	protected Boolean queryDeals(Void... params) {
		// 查询持仓
		TradeApi api = new TradeApi(owner.context);
		api.parseHoldPositions(api.holdPositionRequest(1, "1000", ""));
		api.parseDailyPosition(api.holdQueryRequest(1, "1000"));
		api.parseAccountInfo(api.accountInfoRequest());
		
		Intent intent = new Intent();
		intent.setAction("HAVEDEAL");
		// Limiting the intent to this package keeps the HAVEDEAL broadcast inside this app.
		intent.setPackage(owner.context.getPackageName());
		owner.context.sendBroadcast(intent);
		return false;
	}

	protected void onDealsLoaded(Boolean result) {
		super.onPostExecute(result);
	}

}
