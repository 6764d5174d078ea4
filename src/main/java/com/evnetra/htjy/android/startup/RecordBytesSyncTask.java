/*
 * Background startup step that requests login data for each category, extracts a byte array from
 * it with extractSessionKey and stores it on the category via setRecordBytes. A null reply, an
 * extraction exception or a null extraction result each fail the step at once. On the UI thread,
 * success runs the owner's next task and failure shows its error dialog.
 */
package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.entity.CategoryEntity;

import java.util.Iterator;

class RecordBytesSyncTask extends AsyncTask {
    final BaseStartupActivity owner;

    RecordBytesSyncTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    protected Boolean syncEncodedRecords(Void params[]) {
        Iterator iterator = owner.app.getPriceData().getContent().getCategorySet().getEntities().iterator();
        do {
            if (!iterator.hasNext()) {
                return Boolean.valueOf(true);
            }
            CategoryEntity category = (CategoryEntity) iterator.next();
            byte reply[] = owner.requestHelper.getLoginBase(category.getId());
            if (reply == null) {
                return Boolean.valueOf(false);
            }

            // Both a thrown exception and a null return count as failure, so a category is never
            // given a null array by this step.
            byte recordBytes[] = (byte[]) null;
            try {
                recordBytes = owner.requestHelper.extractSessionKey(reply);
            } catch (Exception exception) {
                exception.printStackTrace();
                return Boolean.valueOf(false);
            }
            if (recordBytes == null) {
                return Boolean.valueOf(false);
            }

            owner.app.findCategory(category.getId()).setRecordBytes(recordBytes);
        } while (true);
    }

    protected Object doInBackground(Object params[]) {
        return syncEncodedRecords((Void[]) params);
    }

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
