/*
 * Draws an intraday price chart on a SurfaceView: a ten-row grid, time ticks from a TimeLineAxis,
 * price and percent labels centred on the previous close, and price and average-price paths.
 * recalcPoints and updateEntity convert each point's time and prices into both portrait and
 * landscape x/y and store them on its DateTimeParts; drawAll only reads back the set for the
 * current orientation. drawGrid runs first in every draw because it sets the text size, bounds and
 * rowStep that the later steps use. A short tap hands the entity to the linked cross-line view and
 * stops the pager from scrolling.
 */
package com.evnetra.htjy.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.DateTimeParts;
import com.evnetra.htjy.android.entity.TimeLineEntity;
import com.evnetra.htjy.android.util.DateUtils;
import com.evnetra.htjy.android.util.DensityUtil;
import com.evnetra.htjy.android.util.PriceFormatter;
import com.evnetra.htjy.android.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing happens only in the surface callbacks and in explicit drawAll or drawEmpty calls. Each
 * call locks the holder's canvas, repaints everything from the background up, and posts the
 * result.
 */
public class TimeLinePortrait extends SurfaceView implements SurfaceHolder.Callback {
	// 待显示的数据
	TimeLineEntity timeLineEntity;
	/** 与竖屏分时图联动的十字线View * */
	TimeLineCrossLineView crossLineView;
	/** 分时图滑动标识(分时图允许滑动时,手动禁止viewpager的滑动) **/
	private CustomViewPager viewPager;
	// 各种画笔
	// 画网格和文字的相关
	Paint gridPaint, dashPaint, priceTextPaint, greenTextPaint, whiteTextPaint;
	// 画价格走势的相关
	Paint pricePaint, priceFillPaint, averagePaint;
	/** 分时图里面水平方向格子的数量 **/
	private static final int GRID_COUNT = 10;
	// 整张图的边界
	float leftX,  rightX, bottomY;
	/**
	 * Top of the plot, one padding below the view's top edge. It is shared by both orientations,
	 * and priceToY relies on it equalling padding.
	 */
	float topY;
	/**
	 * Landscape bounds are kept beside the portrait ones so recalcPoints can compute landscape
	 * coordinates while the device is in portrait.
	 */
	float landscapeRightX, landscapeBottomY;
	/**
	 * Height of one grid row, set by drawGrid; drawPriceLabels reuses it to step its label rows
	 * down the grid lines.
	 */
	float rowStep;
	/**
	 * Price covered by one grid row. It stays 0 until computePriceScale runs, and updateEntity
	 * treats 0 as "no scale yet" and ignores pushes.
	 */
	double priceStep;
	/**
	 * 8dp gap above the plot and under the time labels; it also sets topY.
	 */
	float padding;
	// 为坐标轴的信息做准备
	float leftMarginPortrait, leftMarginLandscape;
	// 文字大小
	int textSize;

	Context context;

	// 处理surfaceview需要的对象
	private SurfaceHolder holder;

	/* 控制十字线显示与隐藏需要的变量 */
	private int touchSlop;
	/**
	 * Gesture positions. Only the horizontal distance between down and up decides whether a touch
	 * is a tap.
	 */
	float downX = 0, downY, upX, upY;

	// 分时图的时间轴
	private TimeLineAxis axis;
	/**
	 * Category id used to find the app category the entity is saved into, and passed to
	 * PriceFormatter for price formatting.
	 */
	private int zuId;

	/**
	 * All three constructors do the same setup: register as the surface callback, request a
	 * transparent pixel format, create the paints, read the touch slop and build the time axis.
	 */
	@SuppressWarnings("deprecation")
	public TimeLinePortrait(Context context) {
		super(context);
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);
		initPaints();
		initTouchSlop();
		// 初始化时间轴,包括竖屏的时间轴的initAxis()方法
		initAxis();
	}

	@SuppressWarnings("deprecation")
	public TimeLinePortrait(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);
		initPaints();
		initTouchSlop();
		// 初始化时间轴,包括竖屏的时间轴的initAxis()方法
		initAxis();
	}

	@SuppressWarnings("deprecation")
	public TimeLinePortrait(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);
		initPaints();
		initTouchSlop();
		// 初始化时间轴,包括竖屏的时间轴的initAxis()方法
		initAxis();
	}

	/**
	 * Scaled touch slop in pixels; onTouchEvent compares the horizontal down/up distance against
	 * it.
	 */
	private void initTouchSlop() {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public TimeLineEntity getTimeLineEntity() {
		return timeLineEntity;
	}

	public void setTimeLineEntity(TimeLineEntity timeLineEntity) {
		this.timeLineEntity = timeLineEntity;
	}

	/**
	 * 计算分时图的边界和边距
	 */
	private void loadDimensions() {
		// Bounds are re-read from the app's stored margins on every call, for both orientations.
		// The bottom edge leaves room for one text line plus padding, so textSize must already be
		// set.
		MyApplication app = (MyApplication) context.getApplicationContext();
		leftMarginPortrait = DensityUtil.dip2px(context, 40f);
		leftMarginLandscape = DensityUtil.dip2px(context, 60f);
		padding = DensityUtil.dip2px(context, 8f);
		// 整个区域的边界位置
		leftX = 0f;
		topY = 0 + padding;
		rightX = app.getMargins().getPortraitWidth();
		// Example: height 600px, textSize 30px, padding 24px gives bottomY = 600 - 54 = 546.
		bottomY = app.getMargins().getPortraitHeight() - (textSize + padding);
		landscapeRightX = app.getMargins().getLandscapeWidth();
		landscapeBottomY = app.getMargins().getLandscapeHeight() - (textSize + padding);

	}

	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		// The grid and dash paints share a colour. drawGrid uses the solid one for the outer rows
		// and the dashed one for the inner rows.
		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setColor(getResources().getColor(
				ResourceLookup.getColorId("price_detail_line_dash")));
		gridPaint.setStrokeWidth(1f);

		dashPaint = new Paint();
		dashPaint.setAntiAlias(true);
		dashPaint.setColor(getResources().getColor(
				ResourceLookup.getColorId("price_detail_line_dash")));
		dashPaint.setStrokeWidth(1f);
		DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 4, 4,
				4, 4 }, 1);
		dashPaint.setPathEffect(dashPathEffect);

		// The 20px text size here is only a starting value; drawGrid replaces it through
		// setTextSize on every draw.
		priceTextPaint = new Paint();
		priceTextPaint.setAntiAlias(true);
		priceTextPaint.setColor(getResources().getColor(
				ResourceLookup.getColorId("price_text_red_small")));
		// Right alignment makes each label end at the x passed to drawText, so left labels end
		// just before the plot's left edge and right labels end at the right edge.
		priceTextPaint.setTextAlign(Paint.Align.RIGHT);
		priceTextPaint.setStrokeWidth(1f);
		priceTextPaint.setTextSize(20f);

		greenTextPaint = new Paint();
		greenTextPaint.setAntiAlias(true);
		greenTextPaint.setColor(getResources().getColor(
				ResourceLookup.getColorId("price_text_green_small")));
		greenTextPaint.setStrokeWidth(1f);
		greenTextPaint.setTextAlign(Paint.Align.RIGHT);
		greenTextPaint.setTextSize(20f);

		whiteTextPaint = new Paint();
		whiteTextPaint.setAntiAlias(true);
		whiteTextPaint.setColor(Color.WHITE);
		whiteTextPaint.setStrokeWidth(1f);
		whiteTextPaint.setTextAlign(Paint.Align.RIGHT);
		whiteTextPaint.setTextSize(20f);


		pricePaint = new Paint();
		pricePaint.setColor(getResources().getColor(
				ResourceLookup.getColorId("time_line_price")));
		pricePaint.setAntiAlias(true);
		pricePaint.setStrokeWidth(1f);
		pricePaint.setStyle(Paint.Style.STROKE);

		priceFillPaint = new Paint();
		priceFillPaint.setColor(getResources().getColor(
				ResourceLookup.getColorId("time_line_price_fill")));
		priceFillPaint.setStyle(Paint.Style.FILL);

		averagePaint = new Paint();
		averagePaint.setColor(getResources().getColor(
				ResourceLookup.getColorId("time_line_average")));
		averagePaint.setAntiAlias(true);
		averagePaint.setStrokeWidth(1f);
		averagePaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Keeps textSize and all three text paints in step. textSize also feeds loadDimensions and the
	 * label offsets in drawPriceLabels.
	 */
	private void setTextSize(int size) {
		textSize = size;
		priceTextPaint.setTextSize(size);
		greenTextPaint.setTextSize(size);
		whiteTextPaint.setTextSize(size);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Draws as soon as the surface exists, because lockCanvas returns null before then and
		// drawAll would draw nothing.
		drawAll();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// 当显示设置改变或者手机横竖屏变化的时候
		drawAll();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}



	/**
	 * 保存当前的分时数据
	 */
	private void saveEntity() {
		// Puts the entity into the category's time-line map under its code, so the stored copy
		// carries the freshly computed coordinates.
		MyApplication app = (MyApplication) context.getApplicationContext();
		app.findCategory(zuId).getTimeLineMap().put(timeLineEntity.getCode(), timeLineEntity);
	}

	/**
	 * 绘制整个的分时图
	 */
	public void drawAll() {
		// Nothing is drawn when there is no holder or the canvas cannot be locked. With no entity
		// only the grid is drawn; otherwise the steps run in a fixed order: grid, time labels,
		// price labels, price path, average path.
		if (holder != null) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				// PorterDuff SRC replaces every pixel with the background colour, which wipes the
				// previous frame before anything is redrawn.
				canvas.drawColor(context.getResources().getColor(
						ResourceLookup.getColorId("price_detail_line_bg")),
						PorterDuff.Mode.SRC);
				if (timeLineEntity == null) {
					// 画分时图的网格
					drawGrid(canvas);

					holder.unlockCanvasAndPost(canvas);
				} else {
					// 画分时图的网格
					drawGrid(canvas);
					// 画下面的时间文字 和 竖线
					drawTimeLabelsWrapper(canvas);
					/** 画左右的价格文字 **/
					if (timeLineEntity != null) {
						// drawPriceLabels recomputes priceStep, but the two paths use coordinates
						// already stored on the points. A new scale only reaches the lines after
						// recalcPoints runs again.
						drawPriceLabels(canvas);
						/** 画价格的走势 **/
						drawPriceLine(canvas, timeLineEntity);
						/** 画均线的走势 */
						drawAveragePath(canvas, timeLineEntity);
					}
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}

	}

	/**
	 * 画空,目前没有行情数据绘制空分时图(没有红绿线,背景和边界)
	 */
	public void drawEmpty() {
		// Paints only the background and grid, even when an entity is set.
		if (holder != null) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(context.getResources().getColor(
						ResourceLookup.getColorId("price_detail_line_bg")),
						PorterDuff.Mode.SRC);
				// 画分时图的网格
				drawGrid(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}


	/**
	 * 手指点击屏幕,判断是否显示十字线
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking keeps only the action type, so multi-touch events carrying a pointer index are
		// still matched as DOWN or UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();

			upX = event.getX();
			upY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			// A tap needs an up within touchSlop pixels horizontally of the down, plus at least
			// one point; vertical movement is not checked. Example: slop 16, down x 100, up x 110
			// counts as a tap; up x 120 does not.
			if (Math.abs(upX - downX) < touchSlop && timeLineEntity != null
					&& timeLineEntity.getPointCount() > 0) {
				crossLineView.setTimeLineEntity(timeLineEntity);
				crossLineView.refresh(event.getX());
				crossLineView.setCanTouch(true);
				if (viewPager != null) {
					viewPager.setCanScroll(false); // 阻止viewpager的滑动
				}
			}
			break;
		}
		// Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture,
		// such as ACTION_UP, coming to this view.
		return true;
	}

	private void drawGrid(Canvas canvas) {
		float startX, startY, endX = 0, endY = 0;

		// Orientation is checked on each draw, so text size and bounds follow rotation.
		// setTextSize must come before loadDimensions because the bottom bound subtracts textSize.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setTextSize(DensityUtil.dip2px(context, 13.5f));
			loadDimensions();
			startY = topY;
			startX = leftX + leftMarginLandscape;
			endX = landscapeRightX;
			endY = landscapeBottomY;
			// Example: top 24, bottom 546 gives rowStep = 522 / 10 = 52.2px.
			rowStep = (endY - startY) / GRID_COUNT;
		} else {
			setTextSize(DensityUtil.dip2px(context, 10f));
			loadDimensions();
			startY = topY;
			startX = leftX + leftMarginPortrait;
			endX = rightX;
			endY = bottomY;
			rowStep = (endY - startY) / GRID_COUNT;
		}

		// GRID_COUNT + 1 horizontal lines run from leftX, across the label margin, to the right
		// edge. The first and last are solid and the nine between them are dashed.
		for (int i = 0; i < GRID_COUNT + 1; i++) {
			if (i != 0 && i != GRID_COUNT) {
				canvas.drawLine(leftX, startY, endX, startY, dashPaint);
			} else {
				canvas.drawLine(leftX, startY, endX, startY, gridPaint);
			}
			startY = startY + rowStep;
		}
		// 最左边的竖线
		canvas.drawLine(startX, topY, startX, endY, gridPaint);
	}

	private void drawTimeLabelsWrapper(Canvas canvas) {
		drawTimeLabels(canvas);
	}

	/**
	 * 画底部的时间文字和对应的竖线
	 */
	private void drawTimeLabels(Canvas canvas) {
		float labelEndY, columnStep, labelEndX;
		float startX;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			startX = leftMarginLandscape;
			labelEndX = landscapeRightX;
			labelEndY = landscapeBottomY;
		} else {
			startX = leftMarginPortrait;
			labelEndY = bottomY;
			labelEndX = rightX;
		}
		// Pixels per minute between the label margin and the right edge. Example: x from 120 to
		// 1080 over 240 minutes gives 4px per minute.
		columnStep = (labelEndX - startX) / axis.totalMinutes;
		String[] labels = axis.labels;
		for (int i = 0; i < labels.length; i++) {
			// 画x轴 格子
			float x = startX + axis.minuteOffsets[i] * columnStep;
			// Ticks run from the view's bottom edge up to the plot bottom, so each tick and its
			// right-aligned time text sit in the strip below the grid.
			float y = getHeight();
			String label = labels[i];
			canvas.drawLine(x, y, x, labelEndY, gridPaint);

			// 画底部 对应x轴上面的时间的文字
			canvas.drawText(label, x - 2, y - padding / 2, whiteTextPaint);
		}
	}

	/**
	 * 计算出来价格间隔 priceStep
	 */
	private void computePriceScale() {
		// Reads the current entity, so it needs timeLineEntity to be set. The result is symmetric
		// around preClose, with five rows above it and five below.
		double highPrice = timeLineEntity.getHighPrice();
		double lowPrice = timeLineEntity.getLowPrice();
		double preClose = timeLineEntity.getPreClose();// Y轴最中间的点

		// 取最高价和最低价中离昨收较远的一边，分到昨收上下各一半的格子里
		if (highPrice - preClose > preClose - lowPrice) {
			// Example: preClose 100, high 103, low 98. The larger distance, 3, is spread over 5
			// rows, giving 0.6, and the 1.05 factor makes it 0.63, so the top row reads 103.15.
			priceStep = (highPrice - preClose) / (GRID_COUNT / 2);
		} else {
			priceStep = (preClose - lowPrice) / (GRID_COUNT / 2);
		}
		// A flat day (high = low = preClose) would give 0. Forcing 1 here keeps priceToY from
		// dividing by zero, and the result is 1.05 after the factor.
		if (priceStep == 0) {
			priceStep += 1;
		}

		priceStep = priceStep * 1.05f;
		// 放大 1.05 倍，让显示的时候多有点空间
	}

	/**
	 * 画左右两边的价格和涨跌幅文字
	 */
	private void drawPriceLabels(Canvas canvas) {
		// Builds eleven price labels from top to bottom: five above preClose, preClose itself, and
		// five below. The right column shows percent change from preClose, or "--" when preClose
		// is 0, which avoids a division by zero.
		computePriceScale();
		double preClose = timeLineEntity.getPreClose();// Y轴最中间的点
		List<String> texts = new ArrayList<String>();
		List<String> rightTexts = new ArrayList<String>();
		// 先画正的部分
		for (int i = GRID_COUNT / 2; i > 0; i--) {
			texts.add(PriceFormatter.formatPrice(context, preClose + i
					* priceStep, timeLineEntity.getCode(), zuId));// 画出标签

			if (preClose == 0) {
				rightTexts.add("--");
			} else {
				// Example: row 5 with priceStep 0.63 and preClose 100 gives 3.15%.
				rightTexts.add(PriceFormatter.formatSignedPercent(
						(i * priceStep / preClose) * 100));
			}
		}
		texts.add(PriceFormatter.formatPrice(context, preClose, timeLineEntity.getCode(), zuId));// 中间点的价格标签
		rightTexts.add(PriceFormatter.formatSignedPercent(0));

		// 再画负的部分
		for (int i = 1; i <= GRID_COUNT / 2; i++) {
			texts.add(PriceFormatter.formatPrice(context, preClose - i
					* priceStep, timeLineEntity.getCode(), zuId));

			if (preClose == 0) {
				rightTexts.add("--");
			} else {
				rightTexts.add(PriceFormatter.formatSignedPercent(
						-(i * priceStep / preClose) * 100));
			}
		}
		// Label rows start at padding, which equals topY, and advance by rowStep, so each label
		// lines up with one grid line.
		float nowY = 0 + padding;

		float textStartX;
		float rightStartX;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			textStartX = leftMarginPortrait - 4;
			rightStartX = rightX;
		} else {
			// 横屏
			textStartX = leftMarginLandscape - 4;
			rightStartX = landscapeRightX;
		}
		// Labels sit gap + 2 below their grid line, just under it. The last label instead uses
		// nowY - 2 so it stays above the bottom line, inside the plot.
		int gap = textSize - 4;// 适当的上下微调文字位置

		for (int i = 0; i < texts.size(); i++) {
			// Colour follows the row: red above the middle, white for preClose at index 5, green
			// below it.
			if (i < GRID_COUNT / 2) {
				canvas.drawText(texts.get(i), textStartX, nowY + gap + 2,
						priceTextPaint);
				canvas.drawText(rightTexts.get(i), rightStartX, nowY + gap + 2,
						priceTextPaint);
			} else if (i == GRID_COUNT / 2) {
				canvas.drawText(texts.get(i), textStartX, nowY + gap + 2,
						whiteTextPaint);
				canvas.drawText(rightTexts.get(i), rightStartX, nowY + gap + 2,
						whiteTextPaint);
			} else if (i == texts.size() - 1) {
				// Reached only for index 10, the bottom line; indices 6 to 9 fall through to the
				// last branch.
				canvas.drawText(texts.get(i), textStartX, nowY - 2,
						greenTextPaint);
				canvas.drawText(rightTexts.get(i), rightStartX, nowY - 2,
						greenTextPaint);
			} else {
				canvas.drawText(texts.get(i), textStartX, nowY + gap + 2,
						greenTextPaint);
				canvas.drawText(rightTexts.get(i), rightStartX, nowY + gap + 2,
						greenTextPaint);
			}

			nowY += rowStep;
		}
	}

	/**
	 * 绘制价格线条
	 * @param canvas
	 * @param timeLineEntity
	 */
	private void drawPriceLine(Canvas canvas, TimeLineEntity timeLineEntity) {
		drawPricePath(canvas, timeLineEntity);
	}

	private void drawPricePath(Canvas canvas, TimeLineEntity timeLineEntity) {
		Path pricePath = null;
		List<DateTimeParts> dateTimeList = timeLineEntity.getPoints();
		// A path needs at least two points; with one point only the start would be set.
		if (dateTimeList == null || dateTimeList.size() <= 1) {
			return;
		}

		pricePath = new Path();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Only the coordinates stored by recalcPoints or updateEntity for this orientation are
			// read here; nothing is recomputed.
			pricePath.moveTo(dateTimeList.get(0).getPortraitX(), dateTimeList.get(0).getPortraitPriceY());
			for (int i = 1; i < dateTimeList.size(); i++) {
				DateTimeParts dateTimeParts = dateTimeList.get(i);
				float stopX = dateTimeParts.getPortraitX();
				float stopY = dateTimeParts.getPortraitPriceY();
				// Later points at or beyond the left or right edge are logged and skipped, not
				// clamped, so the line connects straight to the next point in range. The first
				// point always starts the path.
				if (stopX <= leftX || stopX >= rightX) {
					PriceLog.error("drawPriceByPath...PointX = "
							+ dateTimeParts.getPortraitX()
							+ " (item.getTime = " + dateTimeParts.getHourMinute() + ")");
					continue;
				}
				pricePath.lineTo(stopX, stopY);
			}
		} else {
			pricePath.moveTo(dateTimeList.get(0).getLandscapeX(), dateTimeList.get(0)
					.getLandscapePriceY());
			for (int i = 1; i < dateTimeList.size(); i++) {
				DateTimeParts dateTimeParts = dateTimeList.get(i);
				float stopX2 = dateTimeParts.getLandscapeX();
				float stopY2 = dateTimeParts.getLandscapePriceY();
				if (dateTimeParts.getLandscapeX() <= leftX
						|| dateTimeParts.getLandscapeX() >= landscapeRightX) {
					PriceLog.error("drawPriceByPath...PointX = "
							+ dateTimeParts.getLandscapeX()
							+ " (item.getTime = " + dateTimeParts.getHourMinute() + ")");
					continue;
				}
				pricePath.lineTo(stopX2, stopY2);
			}
		}

		canvas.drawPath(pricePath, pricePaint);

	}

	/**
	 * 画价格均线,与价格的绘制使用不同的画笔
	 */
	private void drawAveragePath(Canvas canvas, TimeLineEntity timeLineEntity) {
		// Unlike the price path, this has no size check and no edge filter; an empty list simply
		// draws an empty path.
		Path patch = new Path();
		List<DateTimeParts> dateTimeList = timeLineEntity.getPoints();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			for (int i = 0; i < dateTimeList.size(); i++) {
				DateTimeParts dateTimeParts = dateTimeList.get(i);
				float x = dateTimeParts.getPortraitX();
				float y = dateTimeParts.getPortraitAverageY();
				if (i == 0) {
					patch.moveTo(x, y);
				} else {
					patch.lineTo(x, y);
				}
			}
		} else {
			for (int i = 0; i < dateTimeList.size(); i++) {
				DateTimeParts dateTimeParts = dateTimeList.get(i);
				float x = dateTimeParts.getLandscapeX();
				float y = dateTimeParts.getLandscapeAverageY();
				if (i == 0) {
					patch.moveTo(x, y);
				} else {
					patch.lineTo(x, y);
				}
			}
		}
		canvas.drawPath(patch, averagePaint);
	}

	/**
	 * 将一个价格转换为Y坐标轴
	 * @param price
	 * @param preClose
	 * @param isDay
	 * @return
	 */
	private double priceToY(double price, double preClose, boolean isDay) {
		// isDay picks the portrait bounds when true and the landscape bounds when false. The full
		// plot height spans GRID_COUNT * priceStep, so rate is pixels per price unit.
		float yEnd;
		if (isDay) {
			yEnd = bottomY;
		} else {
			yEnd = landscapeBottomY;
		}
		float fullHeight = (yEnd - topY);
		double rate = fullHeight / (priceStep * GRID_COUNT);
		// Half the height plus padding; because topY equals padding, this is the vertical middle
		// of the plot, where preClose sits.
		double cutHei = (yEnd - topY) / 2 + padding;

		if (price > preClose) {// 画高于昨收的部分
			// Example: top 24, bottom 546, priceStep 0.63 gives a rate of about 82.86 and cutHei
			// 285. A price of 103.15 maps to 285 - 261 = 24, the top line, and 96.85 maps to 546,
			// the bottom.
			return cutHei - (price - preClose) * rate;
		} else {// 不高于昨收的部分
			return cutHei + (preClose - price) * rate;
		}
	}

	/**
	 * 把一个时间转换为X坐标轴
	 * @param dateTimeParts 分时线上面的一个时间点
	 * @return
	 */
	private double timeToX(DateTimeParts dateTimeParts, boolean isDay) {
		float xEnd;
		float xStart;
		// Both times start at 0 and are only replaced if parsing succeeds.
		long startTime = 0;
		long endTime = 0;
		if (isDay) {
			xStart = leftMarginPortrait;
			xEnd = rightX;
		} else {
			xStart = leftMarginLandscape;
			xEnd = landscapeRightX;
		}
		// Same pixels-per-minute scale as drawTimeLabels, so the points line up with the time
		// ticks.
		double timeToStep = (xEnd - xStart) / axis.totalMinutes;

		try {

			// The axis start comes from the label chosen for this point. For an hourMinute below
			// the session length, a point dated after the first point is measured from a start
			// moved back one day; otherwise the point's own time is moved back one day.
			endTime = DateUtils.parseTradeTime(dateTimeParts);
			startTime = DateUtils
					.parseTimestamp(axis.getTimeLabel(dateTimeParts));
			// 当前时间小于开盘时间（前一天晚上的数据或者当天实时的数据，不过当天今天的实时数据的日期和开盘时刻应该是相等的，走else
			// if 分支
			if (timeLineEntity.getPoints().get(0).getDate() < dateTimeParts.getDate()
					&& dateTimeParts.getHourMinute() < axis.getSessionLength()) {
				startTime = startTime - 24 * 60 * 60 * 1000;
			} else if (dateTimeParts.getHourMinute() < axis.getSessionLength()) {
				// 昨天的历史行情相对于盘面
				// 上开盘时间而言都是晚一天
				endTime = endTime - 24 * 60 * 60 * 1000;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Milliseconds become minutes, then pixels. Example: 90 minutes at 4px per minute is
		// 360px, plus the 120px margin, giving x = 480.
		double width = (endTime - startTime) / 1000f / 60f * timeToStep;
		if (isDay) {
			return width + leftMarginPortrait;
		} else {
			return width + leftMarginLandscape;
		}
	}

	/**
	 * 重新计算每个点的坐标信息 在切换时一次使用，用来将点所代表的时间转换为坐标
	 */
	public void recalcPoints() {
		boolean isDay;
		// timeLineEntity must be set before this is called. A null or empty point list returns
		// here, leaving priceStep and the saved entity unchanged.
		List<DateTimeParts> dateTimeList = timeLineEntity.getPoints();
		// 如果没有数据，只需要绘制网格
		if (dateTimeList == null || dateTimeList.size() == 0) {
			return;
		}
		// The scale has to match the entity's current high, low and preClose before any priceToY
		// call below.
		this.computePriceScale();
		for (int i = 0; i < dateTimeList.size(); i++) {
			DateTimeParts dateTimeParts = dateTimeList.get(i);
			isDay = true;
			// Coordinates for both orientations are stored, because drawing picks one set by the
			// current orientation and never recomputes.
			float pointX = (float) this.timeToX(dateTimeParts, isDay);
			float highY = (float) this.priceToY(dateTimeParts.getPrice(),
					timeLineEntity.getPreClose(), isDay);
			float lowY = (float) this.priceToY(dateTimeParts.getAveragePrice(),
					timeLineEntity.getPreClose(), isDay);
			dateTimeParts.setPortraitX(pointX);
			dateTimeParts.setPortraitPriceY(highY);
			dateTimeParts.setPortraitAverageY(lowY);

			isDay = false;
			float pointX2 = (float) this.timeToX(dateTimeParts, isDay);
			float highY2 = (float) this.priceToY(dateTimeParts.getPrice(),
					timeLineEntity.getPreClose(), isDay);
			float lowY2 = (float) this.priceToY(dateTimeParts.getAveragePrice(),
					timeLineEntity.getPreClose(), isDay);
			dateTimeParts.setLandscapeX(pointX2);
			dateTimeParts.setLandscapePriceY(highY2);
			dateTimeParts.setLandscapeAverageY(lowY2);

		}
		// Setting the same list back keeps the entity consistent; it is then saved so the category
		// map holds the computed coordinates.
		timeLineEntity.setPoints(dateTimeList);
		
		// 保存这个Entity
		saveEntity();
	}

	public TimeLineCrossLineView getTimeLineCrossLineView() {
		return crossLineView;
	}

	public void setTimeLineCrossLineView(TimeLineCrossLineView timeLineSubView) {
		this.crossLineView = timeLineSubView;
	}

	public CustomViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPager(CustomViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public void setZuId(int zuId) {
		this.zuId = zuId;
	}


	/**
	 * 合并推送过来的分时数据并重绘
	 * @param timeLineEntity
	 */
	public void updateEntity(TimeLineEntity timeLineEntity) {
		// A push is ignored when either entity is missing, the codes differ, or no scale has been
		// computed yet (priceStep 0).
		if (this.timeLineEntity == null || timeLineEntity == null
				|| timeLineEntity.getCode() != this.timeLineEntity.getCode()
				|| priceStep == 0) {
			// 推送的属性不是此时的当前属性
			return;
		}

		// Pushed points use the current close and priceStep. After the merge the scale is
		// recomputed and every point is recalculated against it.
		List<DateTimeParts> dateTimeList = timeLineEntity.getPoints();
		boolean isDay;
		for (int i = 0; i < dateTimeList.size(); i++) {
			DateTimeParts dateTimeParts = dateTimeList.get(i);
			isDay = true;
			float pointX = (float) this.timeToX(dateTimeParts, isDay);
			float highY = (float) this.priceToY(dateTimeParts.getPrice(),
					this.timeLineEntity.getPreClose(), isDay);
			float lowY = (float) this.priceToY(dateTimeParts.getAveragePrice(),
					this.timeLineEntity.getPreClose(), isDay);
			dateTimeParts.setPortraitX(pointX);
			dateTimeParts.setPortraitPriceY(highY);
			dateTimeParts.setPortraitAverageY(lowY);

			isDay = false;
			float pointX2 = (float) this.timeToX(dateTimeParts, isDay);
			float highY2 = (float) this.priceToY(dateTimeParts.getPrice(),
					this.timeLineEntity.getPreClose(), isDay);
			float lowY2 = (float) this.priceToY(dateTimeParts.getAveragePrice(),
					this.timeLineEntity.getPreClose(), isDay);
			dateTimeParts.setLandscapeX(pointX2);
			dateTimeParts.setLandscapePriceY(highY2);
			dateTimeParts.setLandscapeAverageY(lowY2);
		}

		// 用推送的点替换当前最后一个点
		if (!dateTimeList.isEmpty() && !this.timeLineEntity.getPoints().isEmpty()) {
			// The current last point is dropped before appending, so the pushed data for the
			// latest minute takes its place. Example: 120 stored plus 1 pushed leaves 120.
			this.timeLineEntity.getPoints().remove(this.timeLineEntity.getPoints().size() - 1);
		}
		this.timeLineEntity.getPoints().addAll(dateTimeList);
		// pointCount is kept equal to the list size; onTouchEvent checks it before showing the
		// cross line.
		this.timeLineEntity
		.setPointCount(this.timeLineEntity.getPoints().size());
		this.timeLineEntity.updateFrom(timeLineEntity);
		// recalcPoints recomputes priceStep after updateFrom and rewrites every point's
		// coordinates on that scale before drawAll repaints.
		recalcPoints();
		drawAll();
	}

	/**
	 * 初始化分时轴(竖屏,横屏的时间轴的initAxis()方法)
	 */
	private void initAxis() {
		// A position of 2 builds the axis with 1; 1 and every other value build it with 2.
		MyApplication app = MyApplication.getInstance();
		int size = app.getBmConfig().getPosition();
		if (size == 1) {
			axis = new TimeLineAxis(this, 2);
		} else if (size == 2) {
			axis = new TimeLineAxis(this, 1);
		} else {
			axis = new TimeLineAxis(this, 2);
		}
	}
}
