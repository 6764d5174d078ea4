/*
 * Loads a user's activity statistics and clearance statistics for MyAchievementsActivity on a
 * background thread while a progress dialog is shown. onPreExecute opens the dialog on the UI
 * thread. doInBackground hands off to loadStatics, which fills the two result fields.
 * onPostExecute passes the success flag to applyStatics, which closes the dialog and gives both
 * results to the activity. AsyncTask runs onPostExecute only after doInBackground returns, so the
 * fields written in the background are complete before they are read.
 */
package com.evnetra.htjy.android.activity.message;

import android.app.Dialog;
import android.os.AsyncTask;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.active.ActiveStaticsData;
import com.evnetra.htjy.android.entity.active.ActiveStaticsReturnEntity;
import com.evnetra.htjy.android.service.xml.RankDataService;
import com.evnetra.htjy.android.util.CommonUtils;

class AchievementsLoadTask extends AsyncTask<Void, Void, Boolean> {
    final String userId;
    final MyAchievementsActivity activity;
    ActiveStaticsReturnEntity activeStatics;
    ActiveStaticsData achievementStatics;
    Dialog progressDialog;
    
    /**
     * The activity supplies the context for the dialog and the service, and it receives the
     * results.
     */
    AchievementsLoadTask(MyAchievementsActivity activity, String userId) {
        super();
        this.activity = activity;
        this.userId = userId;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog =  CommonUtils.showProgressDialog(activity.context, "正在获取数据");
    }
    
    @Override
    protected void onPostExecute(Boolean success) {
        applyStatics(success);
    }
    
    @Override
    protected Boolean doInBackground(Void... params) {
        return loadStatics(params);
    }
    
    protected Boolean loadStatics(Void... params) {
        RankDataService rankDataService = new RankDataService(activity.context);
        try {
            // Both queries share one try block. If either one throws, the task reports false and
            // the activity shows neither result, even when the first query succeeded.
            activeStatics = rankDataService.selectActiveStatics(userId);
            achievementStatics = rankDataService.selectClearanceStatics(userId);
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    protected void applyStatics(Boolean success) {
        super.onPostExecute(success);
        
        // The dialog is dismissed before the success check, so it closes on failure as well.
        progressDialog.dismiss();
        
        PriceLog.info("getActiveStatics...entity = " + activeStatics);
        if (success) {
            activity.showActiveAchievements(activeStatics);
            activity.showClearanceAchievements(achievementStatics);
        }
    }
}
