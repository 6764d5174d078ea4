/*
 * Sends a password change in the background and handles the reply on the main thread. The request
 * uses the holder's passwordValues array and the parsed reply is stored in the result map. On
 * success a toast is shown and the screen is finished; in login mode the new password is first
 * saved locally and returned to the caller. On failure the reply's message is toasted and the
 * screen stays open.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.AccountApi;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.TradeAccount;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

import org.w3c.dom.Element;

class ChangePasswordTask extends AsyncTask<Void, Void, Boolean> {
	final ChangePassword holder;
	/**
	 * Written by requestChange off the main thread and read by showResult after it, through the
	 * keys result and message.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();

	ChangePasswordTask(ChangePassword holder) {
		this.holder = holder;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		holder.dialog = CommonUtils.showProgressDialog(holder.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return requestChange(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected Boolean requestChange(Void... params) {
		AccountApi accountApi = new AccountApi(holder.context);
		Element doc = accountApi.updatePassword(holder.passwordValues);
		result = accountApi.parseResult(doc);
		return false;
	}

	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		if (holder.dialog != null && holder.dialog.isShowing()) {
			holder.dialog.dismiss();
		}
		// The outcome comes from the parsed reply, not from the Boolean argument.
		if ((Boolean) this.result.get("result")) {
			CommonUtils.showToast(holder.context, "密码修改成功",
					Toast.LENGTH_SHORT);

			TradeAccount account = holder.app.getConfig();
			// Only in login mode (loginSelected true, set by PasswordModeOneListener) is the
			// stored trade password updated and RESULT_OK returned with new_pwd; the other mode
			// just closes.
			if (holder.loginSelected) {
				AccountDao dao = new AccountDao(holder.context);
				// The stored account is matched by platform number, envir number and user id, the
				// first two converted to strings.
				dao.updateTradePassword(String.valueOf(account.getPlatformNumber()),
						String.valueOf(account.getEnvirNumber()), account.getUserId(),
						holder.newPasswordEdit.getText().toString());
				Intent data = new Intent();
				// Slot 2 holds the same new password that passed validation and was sent.
				data.putExtra("new_pwd", holder.passwordValues[2]);
				holder.setResult(Activity.RESULT_OK, data);
				holder.finish();
			} else {
				holder.finish();
			}
		} else {
			CommonUtils.showToast(holder.context,
					(String) this.result.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
