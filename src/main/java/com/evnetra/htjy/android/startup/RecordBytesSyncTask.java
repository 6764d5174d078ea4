package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.entity.CategoryEntity;

import java.util.Iterator;

/**
 * Same per-category loop as the protocol sync, but it stores decoded record bytes.
 */
class RecordBytesSyncTask extends AsyncTask {
    final BaseStartupActivity owner;

    RecordBytesSyncTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    /**
     * Returns true when there are no categories. A null download, a decode exception or a null
     * decode result returns false at once. Earlier categories keep their new bytes, and the rest
     * are not updated.
     */
    protected Boolean syncEncodedRecords(Void avoid[]) {
        Iterator iterator = owner.app.getPriceData().getContent().getCategorySet().getEntities().iterator();
        do {
            if (!iterator.hasNext()) {
                return Boolean.valueOf(true);
            }
            CategoryEntity categoryentity = (CategoryEntity) iterator.next();
            byte abyte0[] = owner.requestHelper.getLoginBase(categoryentity.getId());
            if (abyte0 == null) {
                return Boolean.valueOf(false);
            }

            byte abyte1[] = (byte[]) null;
            try {
                abyte1 = owner.requestHelper.extractSessionKey(abyte0);
            } catch (Exception exception) {
                exception.printStackTrace();
                return Boolean.valueOf(false);
            }
            if (abyte1 == null) {
                return Boolean.valueOf(false);
            }

            owner.app.findCategory(categoryentity.getId()).setRecordBytes(abyte1);
        } while (true);
    }

    protected Object doInBackground(Object aobj[]) {
        return syncEncodedRecords((Void[]) aobj);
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
