/*
 * Submits the limit order on a background thread and reports the outcome on the UI thread. Before
 * the work it shows a progress dialog, stored as the fragment's confirmDialog, and captures the
 * stop prices. The background step builds the request through tradeHelper and parses it into the
 * result map. On success it also re-queries positions. The final step closes the dialog and either
 * finishes the activity with RESULT_OK or toasts the returned message.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

import org.w3c.dom.Element;

class OrderSubmitTask extends AsyncTask<Void, Void, Boolean> {

    final AppointPriceFragment owner;
    /**
     * 提交交易结果。
     * String key: result, message <br/>
     * Object value: Boolean, String or null <br/>
     */
    HashMap<String, Object> result = new HashMap<String, Object>();
    /**
     * 止损价格
     */
    String stopLoss = null;
    /**
     * 止盈价格
     */
    String takeProfit = null;

    /**
     * Constructs <code>OrderSubmitTask</code> instance.
     */
    OrderSubmitTask(AppointPriceFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // show loading dialog
        owner.confirmDialog = CommonUtils.showProgressDialog(owner.getActivity(), "");

        // initialize pending order params: stop loss price and take profit price
        if (owner.stopEarnEdit.getText()
                    .toString().length() <= 0) {
            // Empty stop fields are sent as "0", so an order without either stop still passes two
            // price strings to buildLimitOrderRequest.
            takeProfit = "0";
        } else {
            takeProfit = owner.stopEarnEdit.getText()
                                 .toString();
        }
        if (owner.stopLossEdit.getText()
                   .toString().length() <= 0) {
            stopLoss = "0";
        } else {
            stopLoss = owner.stopLossEdit.getText()
                               .toString();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return submitOrder(params);
    }

    @Override
    protected void onPostExecute(Boolean delegationSucceed) {
        handleResult(delegationSucceed);
    }

    protected Boolean submitOrder(Void... params) {
        // submit order
        Element element = owner.tradeHelper.buildLimitOrderRequest(owner.stuffCode, owner.isLong,
                owner.appointPriceEdit.getText().toString(),
                owner.allowOperationEdit.getText().toString(), stopLoss,
                takeProfit);

        // result is replaced by the parsed reply. Its "result" entry decides whether positions are
        // re-queried here and which outcome handleResult shows.
        result = owner.tradeHelper.parseResult(element);
        if ((Boolean) result.get("result")) {
            owner.tradeHelper.parseDailyPosition(owner.tradeHelper.holdQueryRequest(1, "1000"));
        }
        // This returned value only reaches handleResult as its parameter; the outcome shown there
        // is read from the result map.
        return false;
    }

    protected void handleResult(Boolean delegationSucceed) {
        super.onPostExecute(delegationSucceed);

        if (owner.confirmDialog != null && owner.confirmDialog.isShowing()) {
            owner.confirmDialog.dismiss();
        }

        // On success, setting RESULT_OK before finish lets the calling activity see a completed
        // trade; on failure the activity stays open with the server message.
        if ((boolean) result.get("result")) {
            CommonUtils.showToast(owner.context, "交易成功", Toast.LENGTH_SHORT);
            owner.getActivity().setResult(Activity.RESULT_OK);
            owner.getActivity().finish();
        } else {
            CommonUtils.showToast(owner.context, (String) result.get("message"), Toast.LENGTH_SHORT);
        }
    }

}
