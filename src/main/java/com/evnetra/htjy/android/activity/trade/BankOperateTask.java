/*
 * Runs one deposit or withdrawal request off the main thread for the BankOperate screen.
 * onPreExecute shows a progress dialog, and doInBackground sends bank.params through
 * CapitalService and keeps the parsed map in response. onPostExecute closes the dialog and reports
 * from that map: a success alert for "I" or "O", or a toast built from the error code and message.
 * The Boolean passed between the steps plays no part in the report; response decides it.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.CapitalService;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

import org.w3c.dom.Element;

class BankOperateTask extends AsyncTask<Void, Void, Boolean>
{

    final BankOperate bank;

    BankOperateTask(BankOperate bankOperate)
    {
        bank = bankOperate;
    }

    /**
     * Written in the background step and read on the main thread afterwards, under the keys
     * "result" (Boolean), "rcode" and "message".
     */
    HashMap<String, Object> response = new HashMap<String, Object>();

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        bank.progressDialog = CommonUtils.showProgressDialog(bank.context, "");
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        handleResult(result);
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        return submitRequest(params);
    }

    protected Boolean submitRequest(Void... params)
    {
        CapitalService capitalService = new CapitalService(bank.context);
        Element responseString = capitalService.capitalOperationRequest(bank.params);
        response = capitalService.parseCapitalOperation(responseString);

        return false;
    }

    protected void handleResult(Boolean result)
    {
        super.onPostExecute(result);

        if (bank.progressDialog != null && bank.progressDialog.isShowing())
        {
            bank.progressDialog.dismiss();
        }

        // HashMap.get returns null for a missing "result" key, and unboxing it here would then
        // throw.
        if (((Boolean) response.get("result")).booleanValue())
        {
            String operateType = "";
            // The submit listener sets params[0] to "I" or "O"; any other value shows nothing on
            // success.
            if ("I".equals(bank.params[0]))
            {
                operateType = "入金";
                CommonUtils.showAlertDialog(bank.context, operateType + "成功");
            }
            else if ("O".equals(bank.params[0]))
            {
                operateType = "出金";
                CommonUtils.showAlertDialog(bank.context, operateType + "成功");
            }
        }
        else
        {
            String errorCode = (String) response.get("rcode");
            String errorMessage = (String) response.get("message");

            // Code and message are joined with no separator, and a missing part appears as the
            // text "null".
            String message = errorCode + errorMessage;

            CommonUtils.showToast(bank.context, message, Toast.LENGTH_SHORT);
        }
    }
}
