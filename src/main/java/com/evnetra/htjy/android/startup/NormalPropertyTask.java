/*
 * One loading step that fetches the normal app-key property through ConfigStore and, on reply code
 * "0", stores it on the app with setBmConfig. A null reply, a non-zero code or an exception is
 * failure and opens the retry dialog; success calls runNextTask.
 */
package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.account.ConfigStore;
import com.evnetra.htjy.android.entity.NormalAppKeyEntity;

import java.util.HashMap;

class NormalPropertyTask extends AsyncTask<Void, Void, Boolean> {
	final BaseStartupActivity startupActivity;
	NormalPropertyTask(BaseStartupActivity startupActivity) {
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
			HashMap<String,Object> normalPropertyMap = configStore.getNormalProperty();
			if (null == normalPropertyMap)
			{
				success = false;
			}
            else {
				String code = (String)normalPropertyMap.get("code");
				
				String message = (String)normalPropertyMap.get("msg");
				// Only the exact string "0" counts as success; a missing code is null and fails.
				if (!"0".equals(code))
				{
					this.startupActivity.errorMessage = (this.startupActivity.errorMessage
							+ "，" + message);
					success = false;
				}
				else {
					NormalAppKeyEntity normalappKeyProperty = (NormalAppKeyEntity)normalPropertyMap.get("property");
					this.startupActivity.app.setBmConfig(normalappKeyProperty);
					PriceLog.debug("normal appkeyProperty：" + normalappKeyProperty.toString());
					success = true;
				}
			}
		}
        catch (Exception e) {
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
