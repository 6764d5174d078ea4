/*
 * Background startup step that fetches protocol data for each category, parses it into a
 * ProtocolInfoEntity and stores that entity on the category. The loop ends with false at the first
 * category that yields no reply, a parse exception, a null entity or a nonzero return code.
 * Categories handled earlier keep their stored entity. The UI-thread result then either runs the
 * owner's next task or shows its error dialog.
 */
package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.CategoryEntity;

import java.util.Iterator;

class RecordSyncTask extends AsyncTask {
    final BaseStartupActivity owner;

    RecordSyncTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    protected Boolean syncRecords(Void params[]) {
        Iterator iterator = owner.app.getPriceData().getContent().getCategorySet().getEntities().iterator();
        do {
            if (!iterator.hasNext()) {
                return Boolean.valueOf(true);
            }
            CategoryEntity category = (CategoryEntity) iterator.next();
            byte reply[] = owner.requestHelper.getProtocolBase2(category.getId());
            if (reply == null) {
                return Boolean.valueOf(false);
            }
            com.evnetra.htjy.android.entity.ProtocolInfoEntity protocolInfo;
            try {
                protocolInfo = owner.requestHelper.parseLoginResponse(reply);
            } catch (Exception exception) {
                exception.printStackTrace();
                return Boolean.valueOf(false);
            }
            if (protocolInfo == null) {
                return Boolean.valueOf(false);
            }
            // A nonzero return code is logged together with the server message before failing, and
            // the entity is not stored in that case.
            if (protocolInfo.getReturnCode() != 0) {
                PriceLog.error((new StringBuilder())
                        .append("服务器返回错误：")
                        .append(protocolInfo.getReturnCode()).append(",")
                        .append(protocolInfo.getMessage()).toString());
                return Boolean.valueOf(false);
            }
            owner.app.findCategory(category.getId()).setProtocolInfo(protocolInfo);
        } while (true);
    }

    protected Object doInBackground(Object params[]) {
        return syncRecords((Void[]) params);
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

    /**
     * Starts the owner's loading animation on the UI thread before the background loop begins.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        owner.animateLoading();
    }
}
