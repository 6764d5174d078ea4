/*
 * Loads a hold-positions summary off the UI thread and, when the reply reports success, opens
 * QueryHoldDetail with it; otherwise it toasts the reply's message. It works through the fragment
 * reachable from its MarketPriceActionClickListener owner. onPreExecute stores a progress dialog
 * in that fragment, and doInBackground reads dropType, stuffCode and placeholder and queries
 * dataService. onPostExecute hands off to showHoldDetail, which dismisses the dialog before
 * branching. resultMap carries the parsed reply from the background thread to the UI thread.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

import com.evnetra.htjy.android.util.CommonUtils;

class HoldDetailTask extends AsyncTask<Void,Void, Boolean> {

    /**
     * Replaced by the map from parseHoldPositionsSummary; showHoldDetail reads its result,
     * RESOURCE and message keys.
     */
    HashMap<String,Object> resultMap = new HashMap<>();

    final MarketPriceActionClickListener owner;

    HoldDetailTask(MarketPriceActionClickListener owner){
        this.owner=owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.marketFragment.dialog = CommonUtils.showProgressDialog(owner.marketFragment.context, "");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // For HOMEDROP and HUIZONGDROP the query is narrowed to the fragment's stuffCode by
        // copying it into placeholder; other drop types keep whatever placeholder already held.
        if(owner.marketFragment.dropType!=null&&(owner.marketFragment.dropType.equals("HOMEDROP")||owner.marketFragment.dropType.equals("HUIZONGDROP"))){
            owner.marketFragment. placeholder =owner.marketFragment.stuffCode;
        }
        Element element = owner.marketFragment.dataService.holdPositionRequest(1, "1000", owner.marketFragment. placeholder);
        resultMap = owner.marketFragment.dataService.parseHoldPositionsSummary(element);
        // The return value is ignored; success is decided by resultMap's result entry.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        showHoldDetail(aBoolean);
    }

    /**
     * 处理返回结果
     * @param result
     */
    protected void showHoldDetail( Boolean result) {
        super.onPostExecute(result);
        if(owner.marketFragment.dialog!=null&&owner.marketFragment.dialog.isShowing()){
            owner.marketFragment.dialog.dismiss();
        }
        if ((Boolean)resultMap.get("result")) {
            Intent intent = new Intent();
            intent.setClass(owner.marketFragment.context, QueryHoldDetail.class);
            if(owner.marketFragment.dropType!=null){
                Bundle bundle = new Bundle();
                ArrayList list = new ArrayList<>();
                list.add(resultMap.get("RESOURCE"));
                bundle.putParcelableArrayList("list", list);
                intent.putExtras(bundle);
                if(owner.marketFragment.dropType.equals("HOMEDROP")){
                    intent.setAction("HOMEDROP");
                    intent.putExtra("多/空:",owner.marketFragment.isBuy);
                }else if(owner.marketFragment.dropType.equals("HUIZONGDROP")){
                    intent.setAction("HUIZONGDROP");
                    intent.putExtra("多/空:",owner.marketFragment.isBuy);
                }
            }
            intent.putExtra("stuffcode",owner.marketFragment.stuffCode);
            owner.marketFragment.startActivityForResult(intent, 2);
        } else {
            CommonUtils.showToast(owner.marketFragment.context, (String)resultMap.get("message"), Toast.LENGTH_SHORT);
        }
    }
}
