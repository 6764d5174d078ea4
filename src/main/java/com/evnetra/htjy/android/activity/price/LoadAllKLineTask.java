package com.evnetra.htjy.android.activity.price;

import android.os.AsyncTask;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.HoldPosition;
import com.evnetra.htjy.android.entity.KLineData;
import com.evnetra.htjy.android.entity.KLinePoint;
import com.evnetra.htjy.android.util.IndicatorCalculator;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 获取所有K线的异步任务
 */
class LoadAllKLineTask extends AsyncTask<Void, Void, Boolean> {

	final PriceDetailActivity activity;
	final int periodType;
	final short count;
	KLineData response;

	/**
	 * 构造器
	 */
	LoadAllKLineTask(final PriceDetailActivity activity, final int periodType,
			final short count) {
		this.activity = activity;
		this.periodType = periodType;
		this.count = count;
	}

	/**
	 * Runs on the UI thread before {@link #doInBackground}.
	 * 
	 */
	@Override
	protected void onPreExecute() {
		// Unlike the 3000-line task, this task shows no progress indicator.
		super.onPreExecute();

	}

	/**
	 * This method can call
	 * {@link #publishProgress} to publish updates on the UI thread.
	 * 
	 * @param params
	 *            The parameters of the task.
	 * 
	 * @return A result, defined by the subclass of this task.
	 * 
	 * @see #onPreExecute()
	 * @see #onPostExecute
	 * @see #publishProgress
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		return fetchAllKLines(params);
	}

	/**
	 * get all K lines
	 * 
	 * @param params
	 */
	protected Boolean fetchAllKLines(Void... params) {
		PriceLog.debug("开始获取所有K线");
		// This runs on a worker thread. A null reply counts as failure and is only logged later.
		final byte[] kLineLoadAll = activity.dataRequester.getKLineByDate(
				activity.context, periodType, count,
				activity.currentPrice.getPlatformNumber());
		if (kLineLoadAll == null) {
			PriceLog.debug("kLineLoadAll...responseData == null");
			return false;
		}
		final ByteBuffer kzBuffer = ByteBuffer.wrap(kLineLoadAll);

		final HoldPosition info = activity.responseParser.parseHeader(kzBuffer);
		// A header count of 0 means no error. On error, isKlineCached is cleared from this
		// background thread.
		if (info.getErrorCode() == 0) {
			// 说明响应码为无错误，则解析K线数据
			response = activity.dataRequester.parseKLineData(kzBuffer);
			PriceLog.debug("所有k线获取成功");
		} else {
			PriceLog.error("按交易日获取K线, 请求码：" + info.getType() + ",错误：" + info.getErrorCode()
					+ "," + info.getMessage());
			activity.isKlineCached = false;
			return false;
		}
		return true;
	}

	/**
	 * Runs on the UI thread after {@link #doInBackground}. The specified result
	 * is the value returned by {@link #doInBackground}.
	 * 
	 * This method won't be invoked if the task was cancelled.
	 * 
	 * @param result
	 *            The result of the operation computed by
	 *            {@link #doInBackground}.
	 * 
	 * @see #onPreExecute
	 * @see #doInBackground
	 * @see #onCancelled(Object)
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		applyResult(result);
	}

	/**
	 * apply result
	 * 
	 * @param result
	 */
	protected void applyResult(Boolean result) {
		super.onPostExecute(result);
		// true is returned only after response has been assigned.
		if (result) {
			if (response.getCount() <= 0) {
				PriceLog.error("按交易日获取K线，返回0条数据");
			} else {
				// 将返回的解析后的数据存储在内存中，并计算K线指标
				final List<KLinePoint> points = response.getPoints();
				final IndicatorCalculator indicatorCalculator = new IndicatorCalculator();
				// Indicators run as moving averages, then MACD, then KDJ; the points from KDJ are
				// what get cached.
				final List<KLinePoint> pointsWithIdx = indicatorCalculator
						.calculateKdj(indicatorCalculator.calculateMacd(indicatorCalculator
								.calculateMovingAverages(points)));
				activity.chartView.setPoints(response.getPoints());
				activity.hasKlineData = true;
				final int count = response.getCount();
				// For example, 240 points need 240 * KLinePoint.getSize() bytes, and pointsWithIdx
				// must hold at least count entries.
				final ByteBuffer buffer = ByteBuffer.allocate(KLinePoint
						.getRecordSize() * count);
				for (int i = 0; i < count; i++) {
					buffer.put(pointsWithIdx.get(i).toBytes());
				}
				// 并将返回的数据推送的缓存中
				activity.dataRequester.saveKLine(activity.context,
						response.getCycle(),
						activity.getCurrentCycle(), buffer.array(),
						activity.currentPrice.getPlatformNumber());
				// This is set only after caching, so the auto-refresh task merges onto a complete
				// chart.
				activity.isKlineCached = true;
			}
		} else {
			PriceLog.error("请求k线数据失败");
		}
	}

}
