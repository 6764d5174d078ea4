/*
 * One loading step that fetches the JS app-key property through ConfigStore and, when the reply
 * code is "0", stores it on the app state and in AppConstants.jsKey. A null reply, a non-zero code
 * or any exception counts as failure; failure opens the retry dialog and success advances the
 * chain.
 */
package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.account.ConfigStore;
import com.evnetra.htjy.android.entity.AppKeyProperty;

import java.util.HashMap;

class JsPropertyTask extends AsyncTask<Void, Void, Boolean> {
	final BaseStartupActivity startupActivity;
	JsPropertyTask(BaseStartupActivity startupActivity) {
		this.startupActivity = startupActivity;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.startupActivity.animateLoading();
	}

	protected Boolean doInBackground(Void[] params) {
		ConfigStore configStore = new ConfigStore(
				this.startupActivity.activity);
		boolean success = false;
		try {
			HashMap<String,Object> resultMap = configStore.getJsProperty();
			if (resultMap == null)
			{
				success = false;
			}
            else {
				String code = (String)resultMap.get("code");
				
				String message = (String)resultMap.get("msg");
				// A non-zero code appends the server's msg to the shared error text shown in the
				// dialog; a null msg is appended as "null".
				if (!"0".equals(code))
				{
					this.startupActivity.errorMessage = (this.startupActivity.errorMessage
							+ "，" + message);
					success = false;
				}
				else {
					AppKeyProperty appKeyProperty = (AppKeyProperty)resultMap.get("property");
					this.startupActivity.app.getAppState().setJsProperty(
							appKeyProperty);
					AppConstants.jsKey = appKeyProperty.getKey();
					PriceLog.debug("js appkeyProperty：" + appKeyProperty.toString());
					success = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		
		return success;
	}

	protected void onPostExecute(Boolean success) {
		super.onPostExecute(success);
		if (success.booleanValue()) {
			this.startupActivity.runNextTask();
		} else {
			this.startupActivity.showAlertDialog(this.startupActivity.errorMessage);
		}
	}
}
