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

    protected Boolean syncPeriods(Void avoid[]) {
        Iterator iterator = owner.app.getPriceData().getContent().getCategorySet().getEntities().iterator();
        do {
            if (!iterator.hasNext()) {
                return Boolean.valueOf(true);
            }
            CategoryEntity categoryentity = (CategoryEntity) iterator.next();
            byte abyte0[] = owner.dataRequester.getKLineCycle(owner.activity, categoryentity.getId());
            if (abyte0 == null) {
                return Boolean.valueOf(false);
            }

            ByteBuffer bytebuffer = ByteBuffer.wrap(abyte0);
            // The header and the cycles are parsed from one shared buffer, so the header must be
            // read first.
            HoldPosition responseheader = owner.responseParser.parseHeader(bytebuffer);
            // A nonzero return code is logged with the server message and fails the whole step,
            // leaving later categories untouched.
            if (responseheader.getErrorCode() != 0) {
                PriceLog.error((new StringBuilder())
                        .append("获取周期返回错误：")
                        .append(responseheader.getErrorCode()).append(",")
                        .append(responseheader.getMessage()).toString());
                return Boolean.valueOf(false);
            }

            List<CycleEntity> list = owner.dataRequester.parseExchangeInfos(bytebuffer);
            owner.app.findCategory(categoryentity.getId()).setCycles(list);
        } while (true);
    }

    protected Object doInBackground(Object aobj[]) {
        return syncPeriods((Void[]) aobj);
    }

    protected void handleResult(Boolean boolean1) {
        super.onPostExecute(boolean1);
        if (boolean1.booleanValue()) {
            owner.runNextTask();
        } else {
            owner.showAlertDialog(owner.errorMessage);
        }
    }

    protected void onPostExecute(Object obj) {
        handleResult((Boolean) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        owner.animateLoading();
    }
}
