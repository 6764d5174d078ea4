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

	protected Boolean doInBackground(Void[] paramArrayOfVoid) {
		ConfigStore localNormalPropertyUtil = new ConfigStore(
				this.startupActivity.activity);
		boolean bool = false;
		try {
			HashMap<String,Object> normalPropertyMap = localNormalPropertyUtil.getNormalProperty();
			if (null == normalPropertyMap)
			{
				bool = false;
			}
            else {
				String str1 = (String)normalPropertyMap.get("code");
				
				String str2 = (String)normalPropertyMap.get("msg");
				if (!"0".equals(str1))
				{
					this.startupActivity.errorMessage = (this.startupActivity.errorMessage
							+ "，" + str2);
					bool = false;
				}
				else {
					NormalAppKeyEntity normalappKeyProperty = (NormalAppKeyEntity)normalPropertyMap.get("property");
					this.startupActivity.app.setBmConfig(normalappKeyProperty);
					PriceLog.debug("normal appkeyProperty：" + normalappKeyProperty.toString());
					bool = true;
				}
			}
		}
        catch (Exception localException) {
			localException.printStackTrace();
			bool = false;
		}
		return bool;
	}

	protected void onPostExecute(Boolean paramBoolean) {
		super.onPostExecute(paramBoolean);
		this.startupActivity.runNextTask();
	}
}
