/*
 * Background task that sends the old and new passwords held on a BankChangePassword activity to
 * CapitalService and reports the outcome. onPreExecute shows a progress dialog stored on the
 * activity, doInBackground fills response from the parsed reply, and onPostExecute dismisses the
 * dialog, then either toasts success and closes the activity or toasts the server's message.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.CapitalService;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

class ChangePasswordTask2 extends AsyncTask<Void, Void, Boolean> {
	HashMap<String,Object> response = new HashMap<String,Object>();
	final BankChangePassword activity;
	
    ChangePasswordTask2(BankChangePassword paramBankChangePassword) {
		this.activity = paramBankChangePassword;
	}

	protected void onPreExecute() {
      this.activity.progressDialog = CommonUtils.showProgressDialog(this.activity.context, "");
      super.onPreExecute();
    }

    protected Boolean doInBackground(Void[] paramArrayOfVoid) {
      boolean bool = false;
      
      CapitalService capitalService = new CapitalService(this.activity.context);
      this.response = capitalService.parseUpdatePassword(capitalService.updatePasswordRequest(new String[]{activity.oldPassword, activity.newPassword}));
      
      return bool;
    }

    protected void onPostExecute(Boolean paramBoolean) {
      super.onPostExecute(paramBoolean);
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        this.activity.progressDialog.dismiss();
      // Success is read from the response map's "result" entry, not from the Boolean passed in,
      // which doInBackground returns as false in every case.
      if (((Boolean)this.response.get("result")).booleanValue())
      {
        Toast.makeText(this.activity.context, "密码修改成功", Toast.LENGTH_LONG).show();
        this.activity.finish();
      }
      else
        CommonUtils.showToast(this.activity.context, (String)this.response.get("message"), Toast.LENGTH_SHORT);
    }
  }
