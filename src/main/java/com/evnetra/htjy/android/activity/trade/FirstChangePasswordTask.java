/*
 * Background task for a first password change: it sends only the new password from a
 * BankFirstChangePassword activity through CapitalService, with a progress dialog shown before and
 * dismissed after. On a true "result" entry it toasts success, sets result code 2 and finishes;
 * otherwise it toasts the server's "message".
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.CapitalService;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

class FirstChangePasswordTask extends AsyncTask<Void, Void, Boolean> {
	HashMap<String, Object> response = new HashMap<String, Object>();
    final BankFirstChangePassword activity;
  
    FirstChangePasswordTask(BankFirstChangePassword paramBankFirstChangePassword) {
		this.activity = paramBankFirstChangePassword;
	}

	protected void onPreExecute()
    {
      super.onPreExecute();
      this.activity.progressDialog = CommonUtils.showProgressDialog(this.activity.context, "");
    }

	protected Boolean doInBackground(Void[] paramArrayOfVoid) {
		// The first slot of the pair is left empty; only the new password is filled in.
		String[] passwords = new String[] { "", activity.newPassword };
		CapitalService capitalService = new CapitalService(this.activity.context);
		this.response = capitalService.parseUpdatePassword(capitalService.updatePasswordRequest(passwords));
		return Boolean.valueOf(false);
    }

    protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        this.activity.progressDialog.dismiss();
      if (((Boolean)this.response.get("result")).booleanValue()) {
    	  Toast.makeText(this.activity.context, "密码修改成功", Toast.LENGTH_LONG).show();
    	  // Result code 2 is set before finish so it is delivered along with the closing screen.
    	  this.activity.setResult(2);
    	  this.activity.finish();
      } else {
    	  CommonUtils.showToast(this.activity.context, (String)this.response.get("message"), Toast.LENGTH_SHORT);
      }
    }
  }
