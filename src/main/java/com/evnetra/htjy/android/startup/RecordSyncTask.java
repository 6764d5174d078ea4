package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.CategoryEntity;

import java.util.Iterator;

/**
 * Fetches protocol info for every category in list order and stores it per category. The first
 * failure stops the loop.
 */
class RecordSyncTask extends AsyncTask {
    final BaseStartupActivity owner;

    RecordSyncTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    /**
     * Returns true for an empty category list. A null response, a parse exception, a null parse
     * result or a nonzero return code returns false at once. Categories already handled keep their
     * new data, and later ones are not updated.
     */
    protected Boolean syncRecords(Void avoid[]) {
        Iterator iterator = owner.app.getPriceData().getContent().getCategorySet().getEntities().iterator();
        do {
            if (!iterator.hasNext()) {
                return Boolean.valueOf(true);
            }
            CategoryEntity categoryentity = (CategoryEntity) iterator.next();
            byte abyte0[] = owner.requestHelper.getProtocolBase2(categoryentity.getId());
            if (abyte0 == null) {
                return Boolean.valueOf(false);
            }
            com.evnetra.htjy.android.entity.ProtocolInfoEntity protocolinfoentity;
            try {
                protocolinfoentity = owner.requestHelper.parseLoginResponse(abyte0);
            } catch (Exception exception) {
                exception.printStackTrace();
                return Boolean.valueOf(false);
            }
            if (protocolinfoentity == null) {
                return Boolean.valueOf(false);
            }
            if (protocolinfoentity.getReturnCode() != 0) {
                PriceLog.error((new StringBuilder())
                        .append("服务器返回错误：")
                        .append(protocolinfoentity.getReturnCode()).append(",")
                        .append(protocolinfoentity.getMessage()).toString());
                return Boolean.valueOf(false);
            }
            owner.app.findCategory(categoryentity.getId()).setProtocolInfo(protocolinfoentity);
        } while (true);
    }

    protected Object doInBackground(Object aobj[]) {
        return syncRecords((Void[]) aobj);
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
