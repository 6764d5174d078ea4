package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.active.UserCount;
import com.evnetra.htjy.android.service.xml.RankDataService;

/**
 * Startup step that fetches the user count, then always hands control to the next step, whether or
 * not the fetch succeeded.
 */
class FetchUserCountTask extends AsyncTask {
    final BaseStartupActivity owner;

    FetchUserCountTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    protected Boolean fetchUserCount(Void avoid[]) {
        Boolean flag;
        RankDataService rankdataservice = new RankDataService(
                owner.activity);
        try {
            UserCount usercount = rankdataservice.selectUserCount();
            PriceLog.info((new StringBuilder())
                    .append("UserCountReturnEntity...count = ")
                    .append(usercount.getCount()).toString());
            int i;
            try {
                // A count that does not parse is stored as 0 instead of failing the step.
                i = Integer.parseInt(usercount.getCount());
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

    protected Object doInBackground(Object aobj[]) {
        return fetchUserCount((Void[]) aobj);
    }

    /**
     * The Boolean is not read here; runNextTask runs on both outcomes.
     */
    protected void handleResult(Boolean boolean1) {
        super.onPostExecute(boolean1);
        owner.runNextTask();
    }

    protected void onPostExecute(Object obj) {
        handleResult((Boolean) obj);
    }
}
