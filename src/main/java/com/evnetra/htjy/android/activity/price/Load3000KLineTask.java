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
 * 获取3000条K线的异步任务
 */
class Load3000KLineTask extends AsyncTask<Void, Void, Boolean> {

	final PriceDetailActivity activity;
	final int periodType;
	final short count;
	KLineData response;

	/**
	 * 构造器
	 */
	Load3000KLineTask(final PriceDetailActivity activity,
			final int periodType, final short count) {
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
		super.onPreExecute();
		activity.chartView.showProgress(true);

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
		return fetch3000KLines(params);
	}

	/**
	 * get 3000 K lines
	 * 
	 * @param params
	 */
	protected Boolean fetch3000KLines(Void... params) {
		PriceLog.debug("开始获取3000条K线");
		// This runs on a worker thread. A null reply means the request failed, and applyResult
		// only logs it.
		final byte[] kLineZeroArray = activity.dataRequester
				.getKLine(activity.context, 1,
						periodType, count, -1L, 0, 3000,
						activity.currentPrice.getPlatformNumber());
		if (kLineZeroArray == null) {
			return false;
		}

		final ByteBuffer kzBuffer = ByteBuffer.wrap(kLineZeroArray);
		final HoldPosition info = activity.responseParser.parseHeader(kzBuffer);
		// A header count of 0 means no error. On error, isKlineCached is cleared from this
		// background thread.
		if (info.getErrorCode() == 0) {
			// 说明响应码为无错误，则解析K线数据
			response = activity.dataRequester.parseKLineData(kzBuffer);
			PriceLog.debug("3000条k线获取成功");
		} else {
			PriceLog.error("按3000条获取K线, 请求码：" + info.getType() + ",错误：" + info.getErrorCode()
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
		// The spinner is hidden before the result is checked, so failures also clear it.
		activity.chartView.hideProgress(true);
		// result is true only after response has been assigned.
		if (result) {
			if (response.getCount() <= 0) {
				PriceLog.error("按3000条获取K线，返回0条数据");
			} else {
				// 将返回的解析后的数据存储在内存中，并计算K线指标
				final List<KLinePoint> points = response.getPoints();
				final IndicatorCalculator indicatorCalculator = new IndicatorCalculator();
				// Indicators are applied in the order moving averages, then MACD, then KDJ; the
				// cache receives the points returned by KDJ.
				final List<KLinePoint> pointsWithIdx = indicatorCalculator
						.calculateKdj(indicatorCalculator.calculateMacd(indicatorCalculator
								.calculateMovingAverages(points)));
				activity.chartView.setPoints(response.getPoints());
				activity.hasKlineData = true;
				activity.selectCycleView();
				final int count = response.getCount();
				// The buffer is sized for count points, so pointsWithIdx must hold at least count
				// entries. For example, 3000 points need 3000 * KLinePoint.getSize() bytes.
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
				// This is set last, so the auto-refresh task merges only onto a chart that is
				// fully loaded and cached.
				activity.isKlineCached = true;
			}
		} else {
			PriceLog.error("请求k线数据失败");
		}
	}

}
