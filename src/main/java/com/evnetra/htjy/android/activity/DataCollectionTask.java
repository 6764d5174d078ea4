/*
 * Background task that requests device info through RequestClient and logs the response body at
 * verbose level. The result is true when the request and the read both complete, and false when
 * any exception is thrown; the exception is printed rather than rethrown.
 */
package com.evnetra.htjy.android.activity;

import android.os.AsyncTask;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.net.request.RequestClient;

import java.io.InputStream;

/**
 * 公用Task，在后台发送统计信息.
 */
class DataCollectionTask extends AsyncTask<Void,Void,Boolean> {
	final AsyncTaskActivity activity;
	
	DataCollectionTask(AsyncTaskActivity asyncTaskActivity) {
		activity = asyncTaskActivity;
	}

	protected Boolean runDataCollection(Void... param) {
		RequestClient net = new RequestClient(activity);
		try {
			InputStream dataCollectionResponse = net.requestDeviceInfo();
			PriceLog.verbose("dataCollectionResponse..." +new String(activity.readStream(dataCollectionResponse)));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		return runDataCollection(params);
	}
}
