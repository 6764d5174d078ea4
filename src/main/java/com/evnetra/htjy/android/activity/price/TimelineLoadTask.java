/*
 * Loads the minute timeline for one request type in the background and shows it in the price
 * detail chart. The header's error code decides success. An empty result shows a toast and clears
 * the chart, while a non-empty one goes through the activity's addTask to TimelineRefreshTask,
 * which sets the data and ends the progress display. Failures hide the progress and show an alert.
 */
package com.evnetra.htjy.android.activity.price;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.HoldPosition;
import com.evnetra.htjy.android.entity.TimeLineEntity;
import com.evnetra.htjy.android.util.CommonUtils;

import java.nio.ByteBuffer;

class TimelineLoadTask extends AsyncTask<Void, Void, Boolean> {
    final PriceDetailActivity activity;
    final int requestType;
    /**
     * Written by doInBackground on success, then read in onPostExecute and, through this task, by
     * TimelineRefreshTask.
     */
    TimeLineEntity minuteData;

    TimelineLoadTask(PriceDetailActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.chartView.showProgress(false);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The request uses the current price's platform number; a null response counts as failure.
        byte[] response = activity.dataRequester.getTimeLine(activity.context, 1, requestType, (short) 1, -1, 0, 1322, activity.currentPrice.getPlatformNumber());
        if (response == null) return false;

        ByteBuffer byteBuffer = ByteBuffer.wrap(response);

        HoldPosition head = activity.responseParser.parseHeader(byteBuffer);
        if (head.getErrorCode() == 0) {
            minuteData = activity.dataRequester.parseTimeLine(byteBuffer);
            return true;
        }else {
            PriceLog.error("请求码：" + head.getType() + ",错误：" + head.getErrorCode() + "," + head.getMessage());
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (aBoolean) {
            // An empty result still reaches the chart after clearData, so the chart holds the
            // empty entity rather than old points.
            if (minuteData.getPointCount() == 0) {
                CommonUtils.showToast(activity.context, "暂时没有分时数据", Toast.LENGTH_SHORT);

                activity.chartView.hideProgress(false);
                activity.chartView.clearData();
                activity.chartView.setTimeLineEntity(minuteData);
            } else {
                // Progress stays visible here; TimelineRefreshTask hides it in its own
                // onPostExecute.
                activity.addTask(new TimelineRefreshTask(this));
            }
        } else {
            activity.chartView.hideProgress(false);
            CommonUtils.showAlert(activity, "获取分时线失败");
        }
    }
}
