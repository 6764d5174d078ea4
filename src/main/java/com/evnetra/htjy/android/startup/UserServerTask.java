/*
 * Loading step that asks ConfigStore for server addresses and sets AppConstants.userServerUrl from
 * the entry whose account id is "1", reading its nick name field as the address. onPostExecute
 * ignores the outcome and advances the chain in every case, so a failure here never opens the
 * retry dialog.
 */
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

	protected Boolean doInBackground(Void[] params) {
		ConfigStore configStore = new ConfigStore(
				this.startupActivity.activity);
		boolean success;
		
		try {
			HashMap<String,Object> resultMap = configStore.requestServerAddresses();
			if (null == resultMap)
			{
				success = false;
			}
			else {
				String code = (String)resultMap.get("code");
				
				String message = (String)resultMap.get("msg");
				
				if (!"0".equals(code))
				{
					// The message still lengthens errorMessage, which a later failing step's
					// dialog shows.
					this.startupActivity.errorMessage = (this.startupActivity.errorMessage + "，" + message);
					success= false;
				}
                else {
					List<AccountInfo2> userManagerServerList = (List<AccountInfo2>)resultMap.get("list");
					// If several entries have id "1" the last one wins; with none, userServerUrl
					// keeps its earlier value.
					for (AccountInfo2 server : userManagerServerList) {
						if ("1".equals(server.getAccountId())) {
							AppConstants.userServerUrl = server.getNickName();
						}
					}
					PriceLog.debug("url...用户管理服务器地址：" + AppConstants.userServerUrl);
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
		this.startupActivity.runNextTask();
	}
}
