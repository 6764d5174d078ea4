/*
 * Calls fetchAccount on the shared fragment every time its view is clicked, so the user can reload
 * on demand.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class AppointPriceRefreshListener implements View.OnClickListener {

	final DropActivityAppointPriceFragment fragment;

	AppointPriceRefreshListener(DropActivityAppointPriceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.fetchAccount();
	}

}
