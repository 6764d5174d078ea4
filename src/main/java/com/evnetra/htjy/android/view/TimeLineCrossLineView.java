/*
 * Draws a crosshair and a price info box over an intraday time-line chart, on a transparent
 * surface stacked above the other views. A caller supplies the TimeLineEntity, the reference
 * prices, the group id and the view pager, then calls setCanTouch(true) and refresh(x). drawAt
 * snaps x to the nearest data point, clears the surface, draws dashed lines through that point and
 * paints the box on the opposite half of the screen. Once a finger has moved more than 10 px
 * sideways, each move redraws at its x; a tap clears the overlay, turns touch off and lets the
 * pager scroll again. Orientation is read on every draw to pick landscape or portrait coordinates.
 */
package com.evnetra.htjy.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.DateTimeParts;
import com.evnetra.htjy.android.entity.TimeLineEntity;
import com.evnetra.htjy.android.util.DateUtils;
import com.evnetra.htjy.android.util.DensityUtil;
import com.evnetra.htjy.android.util.PriceFormatter;
import com.evnetra.htjy.android.widget.CustomViewPager;

import java.util.List;

public class TimeLineCrossLineView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;

    private Context context;

    /**
     * 划线
     */
    private Paint crossLinePaint;

    /**
     * 信息框标签文字
     */
    private Paint labelPaint;

    /**
     * 十字线的文字
     */
    private Paint valuePaint;

    /**
     * downX/downY hold where the gesture started, to tell a drag from a tap; moveX/moveY hold the
     * pointer's latest position.
     */
    float downX;
    float downY;
    float moveX;
    float moveY;


    /**
     * Reference for every value color and for the percent row; zero makes the percent row show
     * "--".
     */
    private double yesterdayClosePrice;//昨日收盘

    private double todayOpenPrice;// 今日开盘

    private double highPrice;// 最高点

    private double lowPrice;// 最低点

    /**
     * Must be set before any draw, because findNearestPoint reads its points without a null check.
     */
    TimeLineEntity timeLineEntity;

    /**
     * May be null; clearCross only re-enables its scrolling when it is set.
     */
    private CustomViewPager viewPager;

    /**
     * Passed with the entity's code to PriceFormatter.formatPrice for every price in the box.
     */
    private int groupId;

    public TimeLineCrossLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeLineCrossLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TimeLineCrossLineView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The callback is registered, but drawing never waits for it. Putting the surface on top with
     * a transparent format means only the pixels drawn here cover the chart below.
     */
    private void init(Context context) {
        this.context = context;
        this.holder = this.getHolder();
        holder.addCallback(this);
        this.setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        initPaints();
    }

    private void initPaints() {
        // One seventh of 80 dp, which matches the 80 dp share of the info box's seven rows.
        float textSize = DensityUtil.dpToPx(context, 80) / 7;
        crossLinePaint = new Paint();
        crossLinePaint.setAntiAlias(true);
        crossLinePaint.setColor(getResources().getColor(ResourceLookup.getColorId("cross_line")));
        crossLinePaint.setStyle(Paint.Style.STROKE);
        // Dashes 5 px on and 5 px off, with a phase of 1.
        PathEffect pathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        crossLinePaint.setPathEffect(pathEffect);
        crossLinePaint.setStrokeWidth(2);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(getResources().getColor(ResourceLookup.getColorId("text_red")));
        valuePaint.setTextAlign(Paint.Align.RIGHT);
        valuePaint.setStrokeWidth(1);
        valuePaint.setTextSize(textSize);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setStrokeWidth(1);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTextSize(textSize);
    }

    /**
     * Rebuilding the paints first resets valuePaint, whose color drawInfoBox changes row by row,
     * and rereads the colors from resources.
     */
    public void refresh(float x) {
        initPaints();
        drawAt(x);
    }

    /**
     * If lockCanvas returns null, the method does nothing. updateBoxSide must run before
     * drawInfoBox, because it sets boxOnRight, which the box reads. When no point is found, the
     * canvas is posted without drawing on it.
     */
    private void drawAt(float x) {
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        DateTimeParts nearestPoint = findNearestPoint(x);
        if (nearestPoint != null) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                drawCrossLines(canvas, nearestPoint.getLandscapeX(), nearestPoint.getLandscapePriceY());
                updateBoxSide(nearestPoint.getLandscapeX());
            } else {
                drawCrossLines(canvas, nearestPoint.getPortraitX(), nearestPoint.getPortraitPriceY());
                updateBoxSide(nearestPoint.getPortraitX());
            }
            drawInfoBox(canvas, nearestPoint);
        }
        holder.unlockCanvasAndPost(canvas);

    }

    /**
     * In landscape, DensityUtil's height is used as the width and its width as the height.
     * Clearing with CLEAR mode first erases the previous crosshair, so only one pair of lines is
     * ever visible.
     */
    private void drawCrossLines(Canvas canvas, float x, float y) {
        float width, height;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = DensityUtil.getScreenHeight(context);
            height = DensityUtil.getScreenWidth(context);
        } else {
            width = DensityUtil.getScreenWidth(context);
            height = DensityUtil.getScreenHeight(context);
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawLine(0, y, width, y, crossLinePaint);
        canvas.drawLine(x, 0, x, height, crossLinePaint);
    }

    /**
     * Set by updateBoxSide. true places the box at the view's right edge, false at its left.
     */
    boolean boxOnRight = true;

    /**
     * While false, touches get SurfaceView's default handling. setCanTouch sets it, and clearCross
     * resets it.
     */
    private boolean canTouch = false;

    boolean dragging = false;

    /**
     * While canTouch is true, every event is consumed. A drag starts only after more than 10 px of
     * horizontal movement from the down point, and each later move redraws at the finger's x. On
     * up, if both axes are under 10 px from the down point, the overlay is cleared. For example,
     * down at (100,50) and up at (105,55) clears it, even when a drag happened in between.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    moveX = event.getX();
                    moveY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    moveY = event.getY();
                    if (dragging) {
                        drawAt(moveX);
                    } else {
                        if (Math.abs(moveX - downX) > 10) {
                            dragging = true;
                            drawAt(moveX);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    dragging = false;
                    moveX = event.getX();
                    moveY = event.getY();
                    // 轻点时清除十字线
                    if (Math.abs(moveX - downX) < 10 && Math.abs(moveY - downY) < 10) {
                        clearCross();
                    }
                    break;
            }
            return true;
        }

    }

    /**
     * Chooses the half of the screen that the point is not on. With a width of 1080, x = 540 puts
     * the box on the right and x = 541 puts it on the left.
     */
    private void updateBoxSide(float x) {
        float width;
        width = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? DensityUtil.getScreenHeight(context) : DensityUtil.getScreenWidth(context);
        if (x <= width / 2) {
            boxOnRight = true;
        } else {
            boxOnRight = false;
        }
    }

    /**
     * If lockCanvas returns null, it returns early and leaves canTouch and the pager unchanged.
     */
    public void clearCross() {
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        holder.unlockCanvasAndPost(canvas);
        canTouch = false;
        if (viewPager != null) {
            viewPager.setCanScroll(true);
        }
    }

    /**
     * Linear scan for the smallest horizontal distance, in the coordinate set for the current
     * orientation. The start value of 10000 means a point farther away than that is never chosen.
     * The strict < keeps the first of tied points: for points at x 10 and 20 and a touch at 15,
     * the point at 10 wins. A null or empty list returns null, and nothing is drawn.
     */
    private DateTimeParts findNearestPoint(float x) {
        DateTimeParts result = null;
        List<DateTimeParts> points = timeLineEntity.getPoints();
        if (points != null && points.size() != 0) {
            float minDiffX = 10000f;
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                for (int i = 0; i < points.size(); i++) {
                    DateTimeParts point = points.get(i);
                    if (Math.abs(point.getLandscapeX() - x) < minDiffX) {
                        minDiffX = Math.abs(point.getLandscapeX() - x);
                        result = point;
                    }
                }
            } else {
                for (int i = 0; i < points.size(); i++) {
                    DateTimeParts point = points.get(i);
                    if (Math.abs(point.getPortraitX() - x) < minDiffX) {
                        minDiffX = Math.abs(point.getPortraitX() - x);
                        result = point;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The box is seven paddings plus 80 dp tall, drawn from y = 0 and split into seven equal rows.
     * Row n's baseline is at n × textHeight. Labels are left-aligned at infoBoxX1 and values
     * right-aligned at infoBoxX2, so both sit against the box edges.
     */
    private void drawInfoBox(Canvas canvas, DateTimeParts point) {
        float padding = DensityUtil.dpToPx(context, 4);
        float infoBoxWidth = DensityUtil.dpToPx(context, 60);
        float infoBoxHeight = padding * 7 + DensityUtil.dpToPx(context, 80);
        float viewWidth = this.getWidth();
        float infoBoxX1;
        float infoBoxX2;
        Paint infoBoxPaint = new Paint();
        infoBoxPaint.setAntiAlias(true);
        infoBoxPaint.setAlpha(180);
        infoBoxPaint.setColor(context.getResources().getColor(ResourceLookup.getColorId("price_detail_line_bg")));
        if (boxOnRight) {
            // Both sides keep a 1 px gap from the view edge.
            infoBoxX1 = viewWidth - infoBoxWidth;
            infoBoxX2 = viewWidth - 1;
        } else {
            infoBoxX1 = 1;
            infoBoxX2 = 1 + infoBoxWidth;
        }
        canvas.drawRect(new Rect((int) infoBoxX1, 0, (int) infoBoxX2, (int) infoBoxHeight), infoBoxPaint);
        float textHeight = infoBoxHeight / 7;
        canvas.drawText("时", infoBoxX1, textHeight, labelPaint);
        // The time row takes the same color as the price row.
        setPriceColor(valuePaint, point.getPrice());
        canvas.drawText(DateUtils.formatHourMinute(point.getHourMinute()), infoBoxX2, textHeight, valuePaint);
        canvas.drawText("价", infoBoxX1, textHeight * 2, labelPaint);
        setPriceColor(valuePaint, point.getPrice());
        canvas.drawText(PriceFormatter.formatPrice(context, point.getPrice(), timeLineEntity.getCode(), groupId), infoBoxX2, textHeight * 2, valuePaint);
        canvas.drawText("均", infoBoxX1, textHeight * 3, labelPaint);
        // The average row uses a fixed color, not the comparison with the previous close.
        valuePaint.setColor(context.getResources().getColor(ResourceLookup.getColorId("time_line_average")));
        canvas.drawText(PriceFormatter.formatPrice(context, point.getAveragePrice(), timeLineEntity.getCode(), groupId), infoBoxX2, textHeight * 3, valuePaint);
        canvas.drawText("幅", infoBoxX1, textHeight * 4, labelPaint);
        double value = point.getPrice() - yesterdayClosePrice;
        // Skipping the division when the previous close is zero avoids an infinite or NaN percent.
        if (yesterdayClosePrice == 0) {
            valuePaint.setColor(Color.WHITE);
            canvas.drawText("--", infoBoxX2, textHeight * 4, valuePaint);
        } else {
            double percent = value / yesterdayClosePrice;
            percent = percent * 100;
            String pctStr2 = null;
            pctStr2 = PriceFormatter.formatSignedPercent(percent);
            // Changes too small to show are held at ±0.01%. For example, a price of 100.005
            // against a close of 100 gives 0.005, which shows as "+0.01%".
            if (percent > 0 && percent < 0.01) {
                pctStr2 = "+0.01%";
            }
            if (percent < 0 && percent > -0.01) {
                pctStr2 = "-0.01%";
            }
            //幅的颜色
            if (percent == 0) {
                valuePaint.setColor(Color.WHITE);
            } else if (percent > 0) {
                valuePaint.setColor(context.getResources().getColor(ResourceLookup.getColorId("text_red")));
            } else {
                valuePaint.setColor(context.getResources().getColor(ResourceLookup.getColorId("text_green")));
            }
            canvas.drawText(pctStr2, infoBoxX2, textHeight * 4, valuePaint);
        }
        canvas.drawText("开", infoBoxX1, textHeight * 5, labelPaint);
        // Open, high and low are colored by comparing them with the previous close, not with the
        // current price.
        setPriceColor(valuePaint, todayOpenPrice);
        canvas.drawText(PriceFormatter.formatPrice(context, todayOpenPrice, timeLineEntity.getCode(), groupId), infoBoxX2, textHeight * 5, valuePaint);
        canvas.drawText("高", infoBoxX1, textHeight * 6, labelPaint);
        setPriceColor(valuePaint, highPrice);
        canvas.drawText(PriceFormatter.formatPrice(context, highPrice, timeLineEntity.getCode(), groupId), infoBoxX2, textHeight * 6, valuePaint);
        canvas.drawText("低", infoBoxX1, textHeight * 7, labelPaint);
        setPriceColor(valuePaint, lowPrice);
        canvas.drawText(PriceFormatter.formatPrice(context, lowPrice, timeLineEntity.getCode(), groupId), infoBoxX2, textHeight * 7, valuePaint);
    }

    /**
     * Equal gives white, higher red, lower green. A NaN matches none of the branches and leaves
     * the paint's current color.
     */
    private void setPriceColor(Paint paint, double price) {
        if (price == yesterdayClosePrice) {
            paint.setColor(Color.WHITE);
        } else if (price > yesterdayClosePrice) {
            paint.setColor(context.getResources().getColor(ResourceLookup.getColorId("text_red")));
        } else if (price < yesterdayClosePrice) {
            paint.setColor(context.getResources().getColor(ResourceLookup.getColorId("text_green")));
        }
    }

    /**
     * The lifecycle callbacks are empty; drawing happens only through refresh, touch moves and
     * clearCross.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public TimeLineEntity getTimeLineEntity() {
        return timeLineEntity;
    }

    public void setTimeLineEntity(TimeLineEntity timeLineEntity) {
        this.timeLineEntity = timeLineEntity;
    }

    /**
     * Does not lock the pager. clearCross is the only place here that changes the pager's
     * scrolling.
     */
    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public double getYesterdayClosePrice() {
        return yesterdayClosePrice;
    }

    public void setYesterdayClosePrice(double yesterdayClosePrice) {
        this.yesterdayClosePrice = yesterdayClosePrice;
    }

    public double getTodayOpenPrice() {
        return todayOpenPrice;
    }

    public void setTodayOpenPrice(double todayOpenPrice) {
        this.todayOpenPrice = todayOpenPrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public CustomViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Stores the value that the formatter receives as groupId.
     */
    public void setZuId(int groupId) {
        this.groupId = groupId;
    }
}
