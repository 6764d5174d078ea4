/*
 * Background step that asks RankDataService for the signup count, stores it in the app state, and
 * then advances the owner's startup sequence whether or not the fetch worked.
 */
package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.active.UserCount;
import com.evnetra.htjy.android.service.xml.RankDataService;

class FetchUserCountTask extends AsyncTask {
    final BaseStartupActivity owner;

    FetchUserCountTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    protected Boolean fetchUserCount(Void params[]) {
        Boolean flag;
        RankDataService rankDataService = new RankDataService(
                owner.activity);
        try {
            UserCount userCount = rankDataService.selectUserCount();
            PriceLog.info((new StringBuilder())
                    .append("UserCountReturnEntity...count = ")
                    .append(userCount.getCount()).toString());
            int i;
            // A count string that is not a valid integer, such as "abc" or null, is recorded as 0
            // rather than failing the step.
            try {
                i = Integer.parseInt(userCount.getCount());
            } catch (Exception exception1) {
                exception1.printStackTrace();
                i = 0;
            }
            owner.app.getAppState().setSignupCount(i);
            flag = Boolean.valueOf(true);
        } catch (Exception exception) {
            exception.printStackTrace();
            flag = Boolean.valueOf(false);
        }
        return flag;
    }

    protected Object doInBackground(Object params[]) {
        return fetchUserCount((Void[]) params);
    }

    protected void handleResult(Boolean success) {
        super.onPostExecute(success);
        // Success is not checked here, so a failed count never blocks startup.
        owner.runNextTask();
    }

    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }
}
