/*
 * Timer job that keeps the K-line chart's newest bars in step with the server. Each run fetches
 * points from the selected point's time onward. When the response matches the current cycle and
 * category, it drops the chart's last point, merges the new points with incremental MACD and KDJ
 * plus full moving averages, and redraws. It then appends the raw points to the stored K-line
 * cache.
 */
package com.evnetra.htjy.android.activity.price;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.HoldPosition;
import com.evnetra.htjy.android.entity.KLineData;
import com.evnetra.htjy.android.entity.KLinePoint;
import com.evnetra.htjy.android.util.IndicatorCalculator;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.TimerTask;

class AutoRefreshKLineTask extends TimerTask {

	final PriceDetailActivity activity;

	AutoRefreshKLineTask(final PriceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Runs only while isKlineCached is set; the page listener sets it for page 1, and the
			// load tasks set it after a successful load.
			if (activity.isKlineCached) {
				// The selected point's time is the request anchor; with no selection nothing is
				// fetched.
				final KLinePoint lastPoint = activity.chartView.getSelectedKLine();
				if (lastPoint != null) {
					PriceLog.debug("initAutoRefreshKLineTask...lastPoint.getTime() = "
							+ lastPoint.getTime());
					final byte[] kLineByteArray = activity.dataRequester
							.getKLineSync(
									activity.context,
									1,
									activity.app.findCategory(activity.currentPrice.getPlatformNumber()).getSelectedNumber(),
									activity.getCurrentCycle(),
									lastPoint.getTime(), 1,
									3000,
									activity.currentPrice.getPlatformNumber());
					if (kLineByteArray != null) {
						final ByteBuffer kLineBuffer = ByteBuffer
								.wrap(kLineByteArray);
						final HoldPosition info = activity.responseParser
								.parseHeader(kLineBuffer);
						if (info.getErrorCode() == 0) {
							final KLineData kLineData = activity.dataRequester
									.parseKLineData(kLineBuffer);
							// Responses whose period type or cycle no longer match the current
							// selection are ignored, so they are neither drawn nor cached.
							if (kLineData.getPeriodType() == activity
									.getCurrentCycle()
									&& kLineData.getCycle() == activity.app.findCategory(activity.currentPrice.getPlatformNumber()).getSelectedNumber()) {
								final List<KLinePoint> existPoints = activity.chartView
										.getKLineList();
								final IndicatorCalculator indicatorCalculator = new IndicatorCalculator();
								final int count = kLineData.getCount();
								PriceLog.debug("initAutoRefreshKLineTask...count = "
										+ count);
								if (count == 1) {
									// 1，只需要将当前列表的最后一根数据修改即可
									final KLinePoint latestPoint = kLineData
											.getPoints().get(0);
									final KLinePoint existPoint = existPoints
											.get(existPoints.size() - 1);
									// 判断最后一个点的值是否发生变化，如果发生变化，则更新数据，反之，则表示当前走势和后台保持一致
									if ((latestPoint.getOpen() != existPoint
											.getOpen())
											|| (latestPoint.getClose() != existPoint
													.getClose())
											|| (latestPoint.getVolume() != existPoint
													.getVolume())) {
										// Same merge as the multi-point branch below: with 100
										// chart points the stale last one is removed (99) and the
										// KDJ step's returned points are appended, so a one-point
										// result gives 100 again.
										existPoints
												.remove(existPoints.size() - 1);
										// The MACD return value is unused; only KDJ's returned
										// list is appended and sent to the chart, and moving
										// averages are then redone over the whole merged list.
										indicatorCalculator
												.calculateMacdIncremental(
														existPoints,
														kLineData.getPoints());
										final List<KLinePoint> addPoints = indicatorCalculator
												.calculateKdjIncremental(
														existPoints,
														kLineData.getPoints());
										existPoints.addAll(addPoints);
										indicatorCalculator
												.calculateMovingAverages(existPoints);
										activity.chartView
												.updateKLine(addPoints);
									} else {
										// An unchanged last bar also skips the cache append below.
										return;
									}
								} else if (count == 0) {
									// 0，直接返回，无需刷新数据
									return;
								} else if (count > 1) {
									// >1，替换最后一根K线，并重新计算指标值
									existPoints.remove(existPoints.size() - 1);
									indicatorCalculator
											.calculateMacdIncremental(
													existPoints,
													kLineData.getPoints());
									final List<KLinePoint> addPoints = indicatorCalculator
											.calculateKdjIncremental(
													existPoints,
													kLineData.getPoints());
									existPoints.addAll(addPoints);
									indicatorCalculator
											.calculateMovingAverages(existPoints);
									activity.chartView.updateKLine(addPoints);
								}
								// Only the raw response points are serialized, count records of
								// getRecordSize bytes each, and appended to the cache for the
								// current cycle.
								final ByteBuffer buffer = ByteBuffer
										.allocate(KLinePoint.getRecordSize() * count);
								for (int i = 0; i < count; i++) {
									buffer.put(kLineData.getPoints().get(i)
											.toBytes());
								}
								activity.dataRequester.appendKLine(
										activity.context, kLineData.getCycle(),
										activity.getCurrentCycle(),
										buffer.array(),
										activity.currentPrice.getPlatformNumber());

							}
						} else {
							PriceLog.error("刷新K线出错，请求码：" + info.getType() + ",错误："
									+ info.getErrorCode() + "," + info.getMessage());
						}

					}
				}
			}
		} catch (Exception e) {
			// Catching everything keeps a failing run, such as an empty chart list or a failed
			// request, from escaping run and ending the Timer.
			e.printStackTrace();
		}
	}

}
