/*
 * Fetches up to 600 k-line records for one period in the background, then adds indicator values on
 * the UI thread and hands the points to the activity's chart. The activity's data requester and
 * response parser do the network call and decoding; this task reads only the header's error code
 * to choose success or failure. A result of fewer than 600 records also gets MACD and KDJ values,
 * is written back through the data requester and marks the k-line as cached. Exactly 600 records
 * triggers a timeline request for the same period.
 */
package com.evnetra.htjy.android.activity.price;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.HoldPosition;
import com.evnetra.htjy.android.entity.KLineData;
import com.evnetra.htjy.android.entity.KLinePoint;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.IndicatorCalculator;

import java.nio.ByteBuffer;
import java.util.List;

class KLineLoadTask extends AsyncTask<Void, Void, Boolean> {
    final PriceDetailActivity activity;
    final int period;
    final short requestMode;
    /**
     * Written only by doInBackground on success and read in onPostExecute, which AsyncTask runs
     * after doInBackground returns.
     */
    KLineData klineData;

    KLineLoadTask(PriceDetailActivity activity, int period, short requestMode) {
        super();
        this.activity = activity;
        this.period = period;
        this.requestMode = requestMode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The same true flag goes to hideProgress in onPostExecute, while TimelineLoadTask passes
        // false to both.
        activity.chartView.showProgress(true);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        PriceLog.debug("开始获取600条");
        // The period, the request mode and the current price's platform number are passed in, and
        // the 600 here matches the count checks in onPostExecute; a null response counts as
        // failure.
        byte[] response = activity.dataRequester.getKLine(activity.context, 1, period, requestMode, -1, 0, 600, activity.currentPrice.getPlatformNumber());
        if (response == null) {
            PriceLog.debug("getKLineDataFromServer...responseData == null");
            return false;
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(response);
        // Header and body are read from the same wrapped buffer, the header first.
        final HoldPosition head = activity.responseParser.parseHeader(byteBuffer);
        if (head.getErrorCode() == 0) {
            klineData = activity.dataRequester.parseKLineData(byteBuffer);
            PriceLog.debug("600条k线获取成功");
            return true;
        }else {
            PriceLog.error("请求码：" + head.getType() + ",错误：" + head.getErrorCode() + "," + head.getMessage());
            // A server error clears the cached flag, so the k-line is not marked as stored.
            activity.isKlineCached = false;
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        activity.chartView.hideProgress(true);

        if (aBoolean) {
            // klines is reassigned by each calculator step, and setPoints below receives whichever
            // list the last step returned.
            List<KLinePoint> klines = klineData.getPoints();

            IndicatorCalculator indicatorCalculator = new IndicatorCalculator();
            klines = indicatorCalculator.calculateMovingAverages(klines);

            // Exactly 600 records puts the raw points on the chart and requests the timeline, and
            // the moving-average list then replaces them at setPoints below. Fewer, for example
            // 250, adds MACD and KDJ and saves those 250 records. A count above 600 takes neither
            // branch.
            if (klineData.getCount() == 600) {
                activity.chartView.setPoints(klineData.getPoints());
                activity.requestTimeLine(period);
            }else if (klineData.getCount() < 600) {
                klines = indicatorCalculator.calculateKdj(indicatorCalculator.calculateMacd(klines));

                int dataCount = klineData.getCount();
                // Capacity is record size times count, e.g. 250 records of size N gives 250N
                // bytes; put throws BufferOverflowException if a record's bytes run past that
                // capacity.
                ByteBuffer buffer = ByteBuffer.allocate(KLinePoint.getRecordSize() * dataCount);

                // The loop runs to the count reported by the response, so klines must hold at
                // least that many points.
                for (int i = 0; i < dataCount; ++i) {
                    buffer.put(klines.get(i).toBytes());
                }

                // Both the cycle reported in the response and the activity's current cycle are
                // passed to the save.
                activity.dataRequester.saveKLine(activity.context, klineData.getCycle(), activity.getCurrentCycle(), buffer.array(), activity.currentPrice.getPlatformNumber());
                activity.isKlineCached = true;
            }

            activity.chartView.setPoints(klines);
            activity.hasKlineData = true;
            activity.selectCycleView();
        }else {
            CommonUtils.showToast(activity.context, "请求k线数据失败", Toast.LENGTH_SHORT);
        }

    }
}
