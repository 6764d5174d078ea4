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

	protected Boolean doInBackground(Void[] paramArrayOfVoid) {
		ConfigStore localPropertyUtil = new ConfigStore(
				this.startupActivity.activity);
		boolean bool = false;
		try {
			HashMap<String,Object> resultMap = localPropertyUtil.getJsProperty();
			if (resultMap == null)
			{
				bool = false;
			}
            else {
				String str1 = (String)resultMap.get("code");
				
				String str2 = (String)resultMap.get("msg");
				if (!"0".equals(str1))
				{
					this.startupActivity.errorMessage = (this.startupActivity.errorMessage
							+ "，" + str2);
					bool = false;
				}
				else {
					AppKeyProperty appKeyProperty = (AppKeyProperty)resultMap.get("property");
					this.startupActivity.app.getAppState().setJsProperty(
							appKeyProperty);
					AppConstants.jsKey = appKeyProperty.getKey();
					PriceLog.debug("js appkeyProperty：" + appKeyProperty.toString());
					bool = true;
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			bool = false;
		}
		
		return bool;
	}

	protected void onPostExecute(Boolean paramBoolean) {
		super.onPostExecute(paramBoolean);
		if (paramBoolean.booleanValue()) {
			this.startupActivity.runNextTask();
		} else {
			this.startupActivity.showAlertDialog(this.startupActivity.errorMessage);
		}
	}
}
