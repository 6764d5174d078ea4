/*
 * Runs as one step of the owner's startup sequence. The work happens in the background, and the
 * UI-thread result either starts the owner's next task or shows its error dialog. Category data
 * written before a failure stays in place.
 */
package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.CycleEntity;
import com.evnetra.htjy.android.entity.HoldPosition;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the cycle list for each category through dataRequester and stores it per category. It stops
 * at the first failure.
 */
class PeriodSyncTask extends AsyncTask {
    final BaseStartupActivity owner;

    PeriodSyncTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    protected Boolean syncPeriods(Void params[]) {
        Iterator iterator = owner.app.getPriceData().getContent().getCategorySet().getEntities().iterator();
        do {
            if (!iterator.hasNext()) {
                return Boolean.valueOf(true);
            }
            CategoryEntity category = (CategoryEntity) iterator.next();
            byte reply[] = owner.dataRequester.getKLineCycle(owner.activity, category.getId());
            // Unlike the market step, a null reply here fails the whole step rather than skipping
            // the category.
            if (reply == null) {
                return Boolean.valueOf(false);
            }

            ByteBuffer buffer = ByteBuffer.wrap(reply);
            // The header is parsed first, and parseExchangeInfos then reads the cycle list from
            // the same buffer after it.
            HoldPosition header = owner.responseParser.parseHeader(buffer);
            // Any nonzero error code is logged with the server's message and ends the loop.
            if (header.getErrorCode() != 0) {
                PriceLog.error((new StringBuilder())
                        .append("获取周期返回错误：")
                        .append(header.getErrorCode()).append(",")
                        .append(header.getMessage()).toString());
                return Boolean.valueOf(false);
            }

            List<CycleEntity> cycles = owner.dataRequester.parseExchangeInfos(buffer);
            owner.app.findCategory(category.getId()).setCycles(cycles);
        } while (true);
    }

    protected Object doInBackground(Object params[]) {
        return syncPeriods((Void[]) params);
    }

    /**
     * Runs on the UI thread; the cast in onPostExecute relies on doInBackground always returning a
     * Boolean.
     */
    protected void handleResult(Boolean success) {
        super.onPostExecute(success);
        if (success.booleanValue()) {
            owner.runNextTask();
        } else {
            owner.showAlertDialog(owner.errorMessage);
        }
    }

    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        owner.animateLoading();
    }
}
