/*
 * Submits a market-price open order, built from the fragment's current form, on a background
 * thread, with a progress dialog before and a toast after on the UI thread. The parsed reply is
 * stored in resultMap, and after a successful order the positions are re-queried in the
 * background. showResult then finishes the hosting activity with RESULT_OK, or otherwise toasts
 * the reply's message.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

import org.w3c.dom.Element;

class SubmitOrderTask extends AsyncTask {
    /**
     * Written on the worker thread by submitOrder and read in showResult; its "result" entry
     * decides success.
     */
    HashMap<String, Object> resultMap = new HashMap();
    final BuildMarketPriceFragment fragment;

    public SubmitOrderTask(BuildMarketPriceFragment af){
        this.fragment = af;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return submitOrder((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.progressDialog = CommonUtils.showProgressDialog(fragment.getActivity(),
                "");
    }

    protected Boolean submitOrder(Void... params) {
        // With the cut box unchecked, "65535" is sent in the cut-price slot.
        Element buildResult = fragment.tradeService.buildOrderRequest(fragment.stuffCode, fragment.isBuyDirection, fragment.quantityEdit
                .getText().toString(), (fragment.cutCheckBox
                .isChecked() ? fragment.cutPriceEdit.getText()
                .toString() : "65535"), true, "1", "");

        resultMap = fragment.tradeService.parseOptionalResult(buildResult);

        if ((Boolean) resultMap.get("result")) {
            Element holdResult = fragment.tradeService.holdQueryRequest(1, "1000");
            fragment.tradeService.parseDailyPosition(holdResult);
        }

        return false;
    }

    /**
     * Success is read from resultMap, not from the Boolean passed in.
     */
    protected void showResult(Boolean result) {
        super.onPostExecute(result);
        if ((this.fragment.progressDialog != null)
                && (this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.dismiss();
        }
        if ((Boolean) resultMap.get("result")) {
            CommonUtils.showToast(fragment.context, "交易成功", Toast.LENGTH_SHORT);
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        } else {
            CommonUtils.showToast(fragment.context, (String) resultMap
                    .get("message"), Toast.LENGTH_SHORT);
        }
    }
}
