/*
 * Computes chart indicators on lists of KLinePoint by writing results into the points through
 * their setters. It produces closing-price moving averages over 5, 10, 20 and 30 points, MACD from
 * exponential averages, and KDJ from a nine-point high/low window. MACD and KDJ are recursive, so
 * each point reads the values stored on the previous point. The full versions walk the list from
 * its start. The incremental versions start right after the history and return only the new
 * points, so the last history point must already hold computed values.
 */
package com.evnetra.htjy.android.util;

import com.evnetra.htjy.android.entity.KLinePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * K线指标计算 - MACD/MA/KDJ
 */
public class IndicatorCalculator {

    // ======================== MA计算 ========================

    /**
     * 计算多周期移动平均线 MA5/MA10/MA20/MA30
     */
    public List<KLinePoint> calculateMovingAverages(List<KLinePoint> data) {
        data = calculateMovingAverage(data, 5);
        data = calculateMovingAverage(data, 10);
        data = calculateMovingAverage(data, 20);
        data = calculateMovingAverage(data, 30);
        return data;
    }

    /**
     * Walks from the newest point down to index period - 1, the first index with a full window.
     * Earlier points keep whatever MA value they already had, and a list shorter than period is
     * left untouched.
     */
    public List<KLinePoint> calculateMovingAverage(List<KLinePoint> data, int period) {
        for (int i = data.size() - 1; i > period - 2; i--) {
            KLinePoint p = data.get(i);
            double sum = 0;
            // Sums the closes at i, i-1, ..., i-period+1; for period 5 at i = 4, that covers
            // indices 4 down to 0.
            for (int j = 0; j < period; j++) {
                sum += data.get(i - j).getClose();
            }
            double ma = sum / period;
            // Periods other than 5, 10, 20 and 30 compute the average but store nothing.
            switch (period) {
                case 5: p.setMa5(ma); break;
                case 10: p.setMa10(ma); break;
                case 20: p.setMa20(ma); break;
                case 30: p.setMa30(ma); break;
            }
        }
        return data;
    }

    // ======================== MACD计算 ========================

    /**
     * 计算MACD指标（全量）
     * DIFF = EMA(close,12) - EMA(close,26)
     * DEA = EMA(DIFF, 9)
     * MACD = 2 * (DIFF - DEA)
     */
    public List<KLinePoint> calculateMacd(List<KLinePoint> data) {
        for (int i = 0; i < data.size(); i++) {
            KLinePoint point = data.get(i);

            // The first point seeds both EMAs with its own close, so DIFF, DEA and MACD start at
            // zero.
            if (i == 0) {
                point.setEma12(point.getClose());
                point.setEma26(point.getClose());
                point.setDiff(0.0);
                point.setDea(0.0);
                point.setMacd(0.0);
            } else {
                KLinePoint prev = data.get(i - 1);
                point.setEma12(ema(point.getClose(), 12, prev.getEma12()));
                point.setEma26(ema(point.getClose(), 26, prev.getEma26()));
                point.setDiff(point.getEma12() - point.getEma26());
                point.setDea(ema(point.getDiff(), 9, prev.getDea()));
                point.setMacd(2.0 * (point.getDiff() - point.getDea()));
            }
        }
        return data;
    }

    /**
     * 增量计算MACD：仅计算新增Tick点，复用已有历史数据的EMA状态
     *
     * @param allHistory 历史数据（已计算好MACD）
     * @param newPoints  新增的Tick点（未计算MACD）
     * @return 新增点列表
     */
    public List<KLinePoint> calculateMacdIncremental(List<KLinePoint> allHistory, List<KLinePoint> newPoints) {
        // Copies the references of both lists into a new list. The setters below therefore update
        // the caller's newPoints objects, while neither input list is resized.
        List<KLinePoint> allData = new ArrayList<>();
        allData.addAll(allHistory);
        allData.addAll(newPoints);

        int startIdx = allHistory.size();

        for (int i = startIdx; i < allData.size(); i++) {
            KLinePoint point = allData.get(i);

            // True only when allHistory is empty; the first new point is then seeded exactly as in
            // calculateMacd.
            if (i == 0) {
                point.setEma12(point.getClose());
                point.setEma26(point.getClose());
                point.setDiff(0.0);
                point.setDea(0.0);
                point.setMacd(0.0);
            } else {
                KLinePoint prev = allData.get(i - 1);
                point.setEma12(ema(point.getClose(), 12, prev.getEma12()));
                point.setEma26(ema(point.getClose(), 26, prev.getEma26()));
                point.setDiff(point.getEma12() - point.getEma26());
                point.setDea(ema(point.getDiff(), 9, prev.getDea()));
                point.setMacd(2.0 * (point.getDiff() - point.getDea()));
            }
        }

        // The sublist is a view of the local combined list and holds the same point objects that
        // were passed in newPoints.
        return allData.subList(startIdx, allData.size());
    }

    /**
     * EMA = (2 * value + (period - 1) * previous) / (period + 1)
     */
    private double ema(double value, int period, double previous) {
        // With period 12, previous 10 and value 13, this gives (26 + 11 * 10) / 13 = 136 / 13 ≈
        // 10.46, so each new value has weight 2/(period+1).
        return (2.0 * value + (period - 1) * previous) / (period + 1);
    }

    // ======================== KDJ计算 ========================

    /**
     * 计算KDJ指标（全量）
     * rsv = (close - minLow) / (maxHigh - minLow) * 100
     * k = (1*rsv + 2*k_prev) / 3
     * d = (1*k + 2*d_prev) / 3
     * j = 3*k - 2*d  (clamped to [0, 100])
     */
    public List<KLinePoint> calculateKdj(List<KLinePoint> data) {
        for (int i = 0; i < data.size(); i++) {
            KLinePoint point = data.get(i);

            // The first nine points get neutral defaults of RSV 0 and K, D and J at 50, which also
            // seed the recursion at index 9.
            if (i < 9) {
                point.setRsv(0);
                point.setK(50);
                point.setD(50);
                point.setJ(50);
            } else {
                double minLow = point.getLow();
                double maxHigh = point.getHigh();
                for (int j = i - 8; j < i; j++) {
                    KLinePoint source = data.get(j);
                    if (source.getLow() < minLow) minLow = source.getLow();
                    if (source.getHigh() > maxHigh) maxHigh = source.getHigh();
                }

                // 避免除零
                double den = (maxHigh - minLow) == 0 ? 1.0842021724855044e-19 : (maxHigh - minLow);
                // For low 8, high 12 and close 11, rsv = 3 / 4 * 100 = 75. With previous K and D
                // of 50, this gives k = 58.33, d = 52.78 and j = 69.44.
                double rsv = (point.getClose() - minLow) / den * 100;

                KLinePoint prev = data.get(i - 1);
                double k = (1 * rsv + (3 - 1) * prev.getK()) / 3;
                double d = (1 * k + (3 - 1) * prev.getD()) / 3;
                double j = 3 * k - 2 * d;

                if (j >= 100) j = 100;
                if (j < 0) j = 0;

                point.setRsv(rsv);
                point.setK(k);
                point.setD(d);
                point.setJ(j);
            }
        }
        return data;
    }

    /**
     * 增量计算KDJ：仅计算新增Tick点
     *
     * @param allHistory 历史数据（已计算好KDJ）
     * @param newPoints  新增的Tick点（未计算KDJ）
     * @return 新增点列表
     */
    public List<KLinePoint> calculateKdjIncremental(List<KLinePoint> allHistory, List<KLinePoint> newPoints) {
        List<KLinePoint> allData = new ArrayList<>();
        allData.addAll(allHistory);
        allData.addAll(newPoints);

        int startIdx = allHistory.size();
        double rsv, k, d, j;

        // The loop reads allData rather than newPoints, so the high/low window and the previous K
        // and D can reach back into allHistory.
        for (int i = startIdx; i < allData.size(); i++) {
            KLinePoint point = allData.get(i);

            // The index counts history and new points together, so new points get the defaults
            // only at combined positions 0 to 8.
            if (i < 9) {
                point.setRsv(0);
                point.setK(50);
                point.setD(50);
                point.setJ(50);
            } else {
                double minLow = point.getLow();
                double maxHigh = point.getHigh();
                for (int m = i - 8; m < i; m++) {
                    KLinePoint source = allData.get(m);
                    if (source.getLow() < minLow) minLow = source.getLow();
                    if (source.getHigh() > maxHigh) maxHigh = source.getHigh();
                }

                // 避免除零
                double den = (maxHigh - minLow) == 0 ? 1.0842021724855044e-19 : (maxHigh - minLow);
                rsv = (point.getClose() - minLow) / den * 100;

                KLinePoint prev = allData.get(i - 1);
                k = (1 * rsv + (3 - 1) * prev.getK()) / 3;
                d = (1 * k + (3 - 1) * prev.getD()) / 3;
                j = 3 * k - 2 * d;

                if (j >= 100) j = 100;
                if (j < 0) j = 0;

                point.setRsv(rsv);
                point.setK(k);
                point.setD(d);
                point.setJ(j);
            }
        }

        return allData.subList(startIdx, allData.size());
    }
}
