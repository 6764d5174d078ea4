/*
 * Asks the first content server for the directory again, off the UI thread. It reports true only
 * for a non-null session with return code 0; exceptions also give false.
 */
package com.evnetra.htjy.android.activity.service;

import android.os.AsyncTask;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.entity.AccountSession;

/**
 * Fetches the directory again; requestContentServer caches the reply.
 */
class AdminInfoTask extends AsyncTask<Void, Void, Boolean> {
	final HtAdminActivity activity;

	AdminInfoTask(HtAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			AccountSession session = activity.requestContentServer(AppConstants.contentServerUrl1);
			return session != null && session.getReturnCode() == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
