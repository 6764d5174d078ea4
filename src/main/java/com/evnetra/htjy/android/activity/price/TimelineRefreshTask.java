/*
 * Second stage of the timeline load: passes the entity loaded by TimelineLoadTask to the chart and
 * resets the view. Then it hides progress, sets both timeline flags and refreshes the chart.
 */
package com.evnetra.htjy.android.activity.price;

import android.os.AsyncTask;

class TimelineRefreshTask extends AsyncTask<Void, Void, Boolean> {
    final TimelineLoadTask task;

    TimelineRefreshTask(TimelineLoadTask task) {
        this.task = task;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        task.activity.chartView.setTimeLineEntity(task.minuteData);
        task.activity.chartView.resetView();
        // The result is null, and onPostExecute does not read its argument.
        return null;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        task.activity.chartView.hideProgress(false);
        task.activity.hasRamTimeLine = true;
        task.activity.isTimeLine = true;
        task.activity.chartView.refresh();
    }
}
