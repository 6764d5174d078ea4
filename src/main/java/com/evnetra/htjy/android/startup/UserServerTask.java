package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.account.ConfigStore;
import com.evnetra.htjy.android.entity.user.AccountInfo2;

import java.util.HashMap;
import java.util.List;

class UserServerTask extends AsyncTask<Void, Void, Boolean> {
	final BaseStartupActivity startupActivity;
	UserServerTask(BaseStartupActivity startupActivity) {
		this.startupActivity = startupActivity;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.startupActivity.animateLoading();
	}

	protected Boolean doInBackground(Void[] paramArrayOfVoid) {
		ConfigStore localUserManagerUtil = new ConfigStore(
				this.startupActivity.activity);
		boolean bool;
		
		try {
			HashMap<String,Object> resultMap = localUserManagerUtil.requestServerAddresses();
			if (null == resultMap)
			{
				bool = false;
			}
			else {
				String str1 = (String)resultMap.get("code");
				
				String str2 = (String)resultMap.get("msg");
				
				if (!"0".equals(str1))
				{
					this.startupActivity.errorMessage = (this.startupActivity.errorMessage + "，" + str2);
					bool= false;
				}
                else {
					List<AccountInfo2> userManagerServerList = (List<AccountInfo2>)resultMap.get("list");
					for (AccountInfo2 localUserManagerServer : userManagerServerList) {
						if ("1".equals(localUserManagerServer.getAccountId())) {
							AppConstants.userServerUrl = localUserManagerServer.getNickName();
						}
					}
					PriceLog.debug("url...用户管理服务器地址：" + AppConstants.userServerUrl);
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
