/*
 * Crosshair overlay driven by its owning chart: the chart supplies the bars' screen points, the
 * category id, the pager and the listener, enables touch with setCanTouch(true) and calls
 * showCrossLineAt. Each draw locks the surface on the calling thread, clears it and paints afresh,
 * so only one crosshair is visible at a time. While touch is enabled the view consumes the events;
 * a tap calls clearCross, which disables touch, lets the pager scroll again, wipes the surface and
 * calls the listener's onDataChanged.
 */
package com.evnetra.htjy.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.KLinePoint;
import com.evnetra.htjy.android.util.DateUtils;
import com.evnetra.htjy.android.util.DensityUtil;
import com.evnetra.htjy.android.util.PriceFormatter;
import com.evnetra.htjy.android.widget.CustomViewPager;

import java.util.List;

/**
 * Transparent surface drawn over a K-line chart, the counterpart of TimeLineCrossLineView. It
 * draws a dashed crosshair on the visible bar nearest the touch, with a box of the bar's time,
 * open, high, low and close, and reports the bar to the chart.
 */
public class KLineCrossLineView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private Paint crossLinePaint;
    private Paint labelPaint;
    private Paint valuePaint;
    /**
     * Bars with screen coordinates in this view's space; when it is null or empty, showCrossLineAt
     * draws nothing and reports no bar.
     */
    private List<KLinePoint> curPointList;
    private DataChangeListener listener;
    private CustomViewPager viewPager;
    /**
     * Category id used to look up the category and to format the prices in the box.
     */
    private int zuId;
    /**
     * True while the crosshair is shown; when false, touches fall through to the default handling.
     */
    private boolean canTouch = false;
    /**
     * Set once a drag passes 10 px horizontally, and cleared on ACTION_UP.
     */
    private boolean dragging = false;
    private float downX;
    private float downY;

    public KLineCrossLineView(Context context) {
        super(context);
        init();
    }

    public KLineCrossLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KLineCrossLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        holder = getHolder();
        holder.addCallback(this);
        // Keeps the overlay above the chart; with the transparent format, cleared pixels let the
        // chart show through.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        // Integer division: at density 2, 160 / 7 gives 22 before the conversion to float.
        float textSize = DensityUtil.dpToPx(getContext(), 80) / 7;
        crossLinePaint = new Paint();
        crossLinePaint.setAntiAlias(true);
        crossLinePaint.setColor(getResources().getColor(ResourceLookup.getColorId("cross_line")));
        crossLinePaint.setStyle(Paint.Style.STROKE);
        crossLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
        crossLinePaint.setStrokeWidth(2);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(textSize);
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextAlign(Paint.Align.RIGHT);
        valuePaint.setTextSize(textSize);
    }

    /** Draws the crosshair on the visible bar nearest x and reports that bar. */
    public void showCrossLineAt(float x) {
        KLinePoint point = findNearestPoint(x);
        Canvas canvas = holder.lockCanvas();
        // Null when the surface is not ready; then nothing is drawn and the listener is not
        // called.
        if (canvas == null) {
            return;
        }
        // CLEAR mode erases the previous crosshair and box to fully transparent pixels.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (point != null) {
            canvas.drawLine(0, point.getPointY(), getWidth(), point.getPointY(), crossLinePaint);
            canvas.drawLine(point.getPointX(), 0, point.getPointX(), getHeight(), crossLinePaint);
            drawInfoBox(canvas, point);
        }
        holder.unlockCanvasAndPost(canvas);
        if (point != null && listener != null) {
            listener.onItemSelected(point);
        }
    }

    private KLinePoint findNearestPoint(float x) {
        KLinePoint result = null;
        if (curPointList != null) {
            float minDiffX = Float.MAX_VALUE;
            for (KLinePoint point : curPointList) {
                // Strict less-than keeps the earlier bar on a tie: with bars at x 10, 20 and 30
                // and a touch at x 25, the differences are 15, 5 and 5, so the bar at 20 wins.
                if (Math.abs(point.getPointX() - x) < minDiffX) {
                    minDiffX = Math.abs(point.getPointX() - x);
                    result = point;
                }
            }
        }
        return result;
    }

    private void drawInfoBox(Canvas canvas, KLinePoint point) {
        float padding = DensityUtil.dpToPx(getContext(), 4);
        float boxWidth = DensityUtil.dpToPx(getContext(), 90);
        float rowHeight = padding + labelPaint.getTextSize();
        // The box goes on the side away from the crosshair.
        float x1 = point.getPointX() <= getWidth() / 2 ? getWidth() - boxWidth - 1 : 1;
        // At width 1000 with a 270 px box, a bar at x 400 puts the box from 729 to 999, and a bar
        // at x 600 puts it from 1 to 271.
        float x2 = x1 + boxWidth;
        Paint boxPaint = new Paint();
        boxPaint.setColor(getResources().getColor(ResourceLookup.getColorId("price_detail_line_bg")));
        boxPaint.setAlpha(180);
        // Five rows plus the bottom padding.
        canvas.drawRect(x1, 0, x2, rowHeight * 5 + padding, boxPaint);
        // Needs a category registered for zuId; the number it returns is passed to every price
        // format below.
        int number = MyApplication.getInstance().findCategory(zuId).getSelectedNumber();
        valuePaint.setColor(getResources().getColor(ResourceLookup.getColorId(
                point.getClose() >= point.getOpen() ? "text_red" : "text_green")));
        String[] labels = {"时", "开", "高", "低", "收"};
        // The formatted time loses its first five characters.
        String[] values = {DateUtils.formatDateTime(point.getTime()).substring(5),
                PriceFormatter.formatPrice(getContext(), point.getOpen(), number, zuId),
                PriceFormatter.formatPrice(getContext(), point.getHigh(), number, zuId),
                PriceFormatter.formatPrice(getContext(), point.getLow(), number, zuId),
                PriceFormatter.formatPrice(getContext(), point.getClose(), number, zuId)};
        for (int i = 0; i < labels.length; i++) {
            // Labels start at the box's left padding, and values end at its right padding because
            // valuePaint aligns right; row i sits on the baseline (i + 1) * rowHeight.
            canvas.drawText(labels[i], x1 + padding, rowHeight * (i + 1), labelPaint);
            canvas.drawText(values[i], x2 - padding, rowHeight * (i + 1), valuePaint);
        }
    }

    /** Removes the crosshair; touches go back to the chart and the pager. */
    public void clearCross() {
        // Cleared first, so later touches reach the default handling again.
        canTouch = false;
        if (viewPager != null) {
            viewPager.setCanScroll(true);
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        }
        if (listener != null) {
            // Tells the chart the crosshair is gone.
            listener.onDataChanged();
        }
    }

    /** While the crosshair is shown a drag moves it and a tap removes it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel starts a drag; once started, every move redraws, even
                // back near the down point.
                if (dragging || Math.abs(event.getX() - downX) > 10) {
                    dragging = true;
                    showCrossLineAt(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // A tap ends the crosshair: a down at (100, 50) and an up at (105, 58) clears it,
                // while an up at (115, 50) keeps it.
                if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
                    clearCross();
                }
                break;
        }
        // Returning true consumes the whole gesture while the crosshair is active.
        return true;
    }

    public boolean isCrossLineActive() {
        return canTouch;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setCurPointList(List<KLinePoint> curPointList) {
        this.curPointList = curPointList;
    }

    public void setOnKPointSelectedListener(DataChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setZuId(int zuId) {
        this.zuId = zuId;
    }

    /**
     * These callbacks are empty because drawing happens on demand through lockCanvas.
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
}
