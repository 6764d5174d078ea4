/*
 * Draws a scrollable candlestick chart on a SurfaceView. The price panel shows candles and four
 * moving-average lines, an optional lower panel shows MACD or KDJ, and a strip at the bottom holds
 * date labels. The surface callbacks run updateLayout to derive every panel edge from the view
 * size, then call drawChart. drawChart locks the canvas, clears it, draws the grids, selects the
 * visible window from allPoints, and draws the header, axis, candles and indicators in that order.
 * drawPriceAxis must run before drawCandles and drawMaLines because it sets maxPrice and
 * priceStep, which they read. Touch input moves scrollOffset or candleWidth, shows the cross line,
 * or switches the indicator, and each of these ends in a redraw.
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
import android.graphics.Rect;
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

import java.util.ArrayList;
import java.util.List;

public class KLinePortrait extends SurfaceView implements SurfaceHolder.Callback, DataChangeListener {

    private Context context;

    /**
     * Left and right edges of the price panel, in pixels; updateLayout sets them to 0 and the view
     * width.
     */
    private float chartLeft;

    private float chartRight;

    /**
     * Top and bottom of the price panel. The panel spans four rows, so each grid line is one
     * rowHeight below the previous one.
     */
    private float priceTop;

    private float priceBottom;

    private float volLeft;

    private float volRight;

    /**
     * Top and bottom of the lower panel, which holds MACD or KDJ and is one rowHeight tall.
     */
    private float volTop;

    private float volBottom;

    /**
     * Height of one grid row, which is a fifth of the height left after three text lines and the
     * gap are removed.
     */
    private float rowHeight;

    /**
     * Height of the divider strip drawn between the price panel and the indicator header.
     */
    private float gapHeight;

    /**
     * Pixel width of the left column that holds the axis labels; candles start to the right of it.
     */
    private float marginLeft;

    /**
     * Height of one text line. It is used for the header above each panel and for the date strip.
     */
    private float textLineHeight;

    /**
     * Current text size in pixels; setTextSize copies it into every text paint.
     */
    private int textSize;

    private Paint gridPaint;

    private Paint dashPaint;

    private Paint redPaint;

    private Paint greenPaint;

    private Paint greenTextPaint;

    private Paint axisTextPaint;

    private Paint ma5Paint;

    private Paint ma10Paint;

    private Paint ma20Paint;

    private Paint ma30Paint;

    private Paint difPaint;

    private Paint deaPaint;

    private Paint volMa5Paint;

    private Paint volMa10Paint;

    private Paint volMa20Paint;

    private Paint ma5TextPaint;

    private Paint ma10TextPaint;

    private Paint ma20TextPaint;

    private Paint ma30TextPaint;

    private Paint difTextPaint;

    private Paint deaTextPaint;

    private Paint macdTextPaint;

    private Paint kTextPaint;

    private Paint dTextPaint;

    private Paint jTextPaint;

    /**
     * 数据源
     */
    List<KLinePoint> allPoints;//所有数据

    /**
     * Slice of allPoints shown on screen, rebuilt by updateVisiblePoints on every drawChart that
     * has data.
     */
    private List<KLinePoint> visiblePoints;

    /**
     * Number of bars that fit between the left margin and the right edge at the current bar pitch.
     */
    private int visibleCount;

    /**
     * Bar width in dp. zoom multiplies it and converts it into barSpacing.
     */
    private float candleWidth = 5;

    /**
     * Candle body width in pixels. One extra pixel is added as a gap, so the pitch from bar to bar
     * is barSpacing + 1 throughout.
     */
    private int barSpacing;

    /**
     * Number of newest points hidden to the right of the window; 0 shows the latest data.
     */
    private int scrollOffset = 0;

    /**
     * Price range of the visible window and the price per grid row, written by drawPriceAxis and
     * read when candles and MA lines are mapped to y.
     */
    private double maxPrice;

    private double minPrice;

    private double priceStep;

    /**
     * Indicator drawn in the lower panel; a tap below volTop switches between MACD and KDJ.
     */
    private PortraitIndicatorType indicator = PortraitIndicatorType.MACD;

    /**
     * When false, the indicator header and the indicator chart are both skipped.
     */
    boolean showIndicator = false;

    private SurfaceHolder holder;

    private KLineCrossLineView crossLineView;

    /**
     * X position where the current drag step began. It is reset after each whole-bar scroll, so
     * deltaX always measures from the last step.
     */
    float touchStartX = 0;

    /**
     * Number of fingers down. Two or more turn a move into a pinch zoom.
     */
    int pointerCount = 0;

    /**
     * Cleared when a second finger lifts, so the finger left on the screen does not start a drag;
     * the next ACTION_UP sets it again.
     */
    boolean touchEnabled = true;

    /**
     * Finger spacing at the last zoom step, used as the base for the next scale ratio.
     */
    float lastSpan;

    float downX = 0, downY, moveX, moveY, upX, deltaX;

    private CustomViewPager viewPager;

    private int zuId;

    private MyApplication application;

    public KLinePortrait(Context context) {
        super(context);
        init(context);
    }

    public KLinePortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KLinePortrait(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The three constructors share this setup: it registers the surface callbacks, makes the
     * surface transparent and converts the 5 dp bar width into pixels.
     */
    private void init(Context context) {
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);

        barSpacing = DensityUtil.dpToPx(context, candleWidth);

        initPaints();

        visiblePoints = new ArrayList<>();
        allPoints = new ArrayList<>();

        // No points are loaded yet, so this call paints at most the background and grid. It never
        // reaches getCommodityNumber, which needs the application reference set on the next line.
        drawChart(null);

        application = (MyApplication) context.getApplicationContext();
    }

    /**
     * Creates every paint once. The text size of 20 set here is replaced when updateLayout calls
     * setTextSize. Line paints are one dp wide, and the MA and indicator paints use stroke style
     * so that paths are drawn as lines rather than filled.
     */
    private void initPaints() {
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(ResourceLookup.getColorId("price_detail_line_dash")));
        gridPaint.setStrokeWidth(1);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(getResources().getColor(ResourceLookup.getColorId("price_detail_line_dash")));
        dashPaint.setStrokeWidth(1);
        // Dash pattern of 4 px on and 4 px off, with a phase of 1.
        DashPathEffect effects = new DashPathEffect(new float[]{4, 4, 4, 4}, 1);
        dashPaint.setPathEffect(effects);

        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(getResources().getColor(ResourceLookup.getColorId("text_red")));
        redPaint.setStrokeWidth(1);

        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        greenPaint.setColor(getResources().getColor(ResourceLookup.getColorId("text_green")));
        greenPaint.setStrokeWidth(1);

        greenTextPaint = new Paint();
        greenTextPaint.setAntiAlias(true);
        greenTextPaint.setColor(getResources().getColor(ResourceLookup.getColorId("text_green")));
        greenTextPaint.setStrokeWidth(1);
        greenTextPaint.setTextSize(20);

        axisTextPaint = new Paint();
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setColor(Color.WHITE);
        axisTextPaint.setStrokeWidth(1);
        axisTextPaint.setTextAlign(Paint.Align.RIGHT);
        axisTextPaint.setTextSize(20);

        int lineWidth = DensityUtil.dpToPx(context, 1);

        ma5Paint = new Paint();
        ma5Paint.setAntiAlias(true);
        ma5Paint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma5")));
        ma5Paint.setStrokeWidth(lineWidth);
        ma5Paint.setStyle(Paint.Style.STROKE);

        ma10Paint = new Paint();
        ma10Paint.setAntiAlias(true);
        ma10Paint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma10")));
        ma10Paint.setStrokeWidth(lineWidth);
        ma10Paint.setStyle(Paint.Style.STROKE);

        ma20Paint = new Paint();
        ma20Paint.setAntiAlias(true);
        ma20Paint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma20")));
        ma20Paint.setStrokeWidth(lineWidth);
        ma20Paint.setStyle(Paint.Style.STROKE);

        ma30Paint = new Paint();
        ma30Paint.setAntiAlias(true);
        ma30Paint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma30")));
        ma30Paint.setStrokeWidth(lineWidth);
        ma30Paint.setStyle(Paint.Style.STROKE);

        difPaint = new Paint();
        difPaint.setAntiAlias(true);
        difPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_dif")));
        difPaint.setStrokeWidth(lineWidth);
        difPaint.setStyle(Paint.Style.STROKE);

        deaPaint = new Paint();
        deaPaint.setAntiAlias(true);
        deaPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_dea")));
        deaPaint.setStrokeWidth(lineWidth);
        deaPaint.setStyle(Paint.Style.STROKE);

        volMa5Paint = new Paint();
        volMa5Paint.setAntiAlias(true);
        volMa5Paint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma5")));
        volMa5Paint.setStrokeWidth(lineWidth);
        volMa5Paint.setStyle(Paint.Style.STROKE);

        volMa10Paint = new Paint();
        volMa10Paint.setAntiAlias(true);
        volMa10Paint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma10")));
        volMa10Paint.setStrokeWidth(lineWidth);
        volMa10Paint.setStyle(Paint.Style.STROKE);

        volMa20Paint = new Paint();
        volMa20Paint.setAntiAlias(true);
        volMa20Paint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma20")));
        volMa20Paint.setStrokeWidth(lineWidth);
        volMa20Paint.setStyle(Paint.Style.STROKE);

        ma5TextPaint = new Paint();
        ma5TextPaint.setAntiAlias(true);
        ma5TextPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma5")));
        ma5TextPaint.setTextSize(20);

        ma10TextPaint = new Paint();
        ma10TextPaint.setAntiAlias(true);
        ma10TextPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma10")));
        ma10TextPaint.setTextSize(20);

        ma20TextPaint = new Paint();
        ma20TextPaint.setAntiAlias(true);
        ma20TextPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma20")));
        ma20TextPaint.setTextSize(20);

        ma30TextPaint = new Paint();
        ma30TextPaint.setAntiAlias(true);
        ma30TextPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma30")));
        ma30TextPaint.setTextSize(20);

        difTextPaint = new Paint();
        difTextPaint.setAntiAlias(true);
        difTextPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_dif")));
        difTextPaint.setTextSize(20);

        deaTextPaint = new Paint();
        deaTextPaint.setAntiAlias(true);
        deaTextPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_dea")));
        deaTextPaint.setTextSize(20);

        macdTextPaint = new Paint();
        macdTextPaint.setAntiAlias(true);
        macdTextPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma20")));
        macdTextPaint.setTextSize(20);

        kTextPaint = new Paint();
        kTextPaint.setAntiAlias(true);
        kTextPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma5")));
        kTextPaint.setTextSize(20);

        dTextPaint = new Paint();
        dTextPaint.setAntiAlias(true);
        dTextPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma10")));
        dTextPaint.setTextSize(20);

        jTextPaint = new Paint();
        jTextPaint.setAntiAlias(true);
        jTextPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma20")));
        jTextPaint.setTextSize(20);
    }

    /**
     * Derives every panel edge from the current view size, so it must run after the surface has a
     * size and before any drawing with data. Example with density 2 and a 600 px height:
     * textLineHeight 34, gap 8, rowHeight (600 − 110) / 5 = 98, price panel 34–426, volTop 426 +
     * 34 + 8 = 468, volBottom 566. That leaves 34 px at the bottom for dates.
     */
    private void updateLayout() {
        textLineHeight = DensityUtil.dpToPx(context, 17);
        gapHeight = DensityUtil.dpToPx(context, 4);
        marginLeft = DensityUtil.dpToPx(context, 40);
        setTextSize(DensityUtil.dpToPx(context, 10));

        rowHeight = (getHeight() - (3 * textLineHeight + gapHeight)) / 5f;

        chartLeft = 0;
        priceTop = 0 + textLineHeight;
        chartRight = getWidth();
        priceBottom = priceTop + 4 * rowHeight;
        volLeft = 0;
        volTop = priceBottom + textLineHeight + gapHeight;
        volRight = getWidth();
        volBottom = volTop + rowHeight;
    }

    /**
     * Keeps the textSize field and all text paints in step, because label positions are computed
     * from the field.
     */
    private void setTextSize(int textSize) {
        this.textSize = textSize;

        greenTextPaint.setTextSize(textSize);
        axisTextPaint.setTextSize(textSize);
        ma5TextPaint.setTextSize(textSize);
        ma10TextPaint.setTextSize(textSize);
        ma20TextPaint.setTextSize(textSize);
        ma30TextPaint.setTextSize(textSize);
        difTextPaint.setTextSize(textSize);
        deaTextPaint.setTextSize(textSize);
        macdTextPaint.setTextSize(textSize);
        kTextPaint.setTextSize(textSize);
        dTextPaint.setTextSize(textSize);
        jTextPaint.setTextSize(textSize);
    }

    /**
     * Draws five horizontal lines one rowHeight apart. The outer two are solid and the inner three
     * dashed. A vertical line marks the edge of the label column.
     */
    private void drawPriceGrid(Canvas canvas) {
        float top = priceTop;
        float marginLeft = getMarginLeft();

        for (int i = 0; i < 5; i++) {
            if (i == 0 || i == 4) {
                canvas.drawLine(chartLeft, top, chartRight, top, gridPaint);
            } else {
                canvas.drawLine(chartLeft, top, chartRight, top, dashPaint);
            }

            top = top + rowHeight;
        }

        canvas.drawLine(marginLeft, priceTop, marginLeft, priceBottom, gridPaint);
    }

    /**
     * Draws two solid lines at the top and bottom of the lower panel, plus the vertical line at
     * the label column edge.
     */
    private void drawVolumeGrid(Canvas canvas) {
        float top = volTop;
        float marginLeft = getMarginLeft();

        for (int i = 0; i < 2; i++) {
            canvas.drawLine(volLeft, top, volRight, top, gridPaint);
            top = top + rowHeight;
        }

        canvas.drawLine(marginLeft, volTop, marginLeft, volBottom, gridPaint);
    }

    /**
     * Fills the header strip above the price panel and writes the four moving averages of the
     * given point. The columns are textSize × 8 apart.
     */
    private void drawMaInfo(Canvas canvas, KLinePoint point) {
        Paint bgPaint = new Paint();
        bgPaint.setColor(getResources().getColor(ResourceLookup.getColorId("price_detail_line_bg_dark")));
        canvas.drawRect(new Rect((int) chartLeft, 0, (int) chartRight, (int) priceTop), bgPaint);

        float columnWidth = chartLeft + 10;
        // Centers the baseline in the header strip. For example, with textLineHeight 34 and
        // textSize 20 the baseline is priceTop − 7.
        float textTop = priceTop - (textLineHeight - textSize) / 2;
        canvas.drawText("5MA:" + PriceFormatter.formatPrice(context, point.getMa5(), getCommodityNumber(), zuId), columnWidth, textTop, ma5TextPaint);
        canvas.drawText("10MA:" + PriceFormatter.formatPrice(context, point.getMa10(), getCommodityNumber(), zuId), columnWidth + textSize * 8, textTop, ma10TextPaint);
        canvas.drawText("20MA:" + PriceFormatter.formatPrice(context, point.getMa20(), getCommodityNumber(), zuId), columnWidth + textSize * 8 * 2, textTop, ma20TextPaint);
        canvas.drawText("30MA:" + PriceFormatter.formatPrice(context, point.getMa30(), getCommodityNumber(), zuId), columnWidth + textSize * 8 * 3, textTop, ma30TextPaint);
    }

    /**
     * Paints the divider strip just below priceBottom and the dark header strip up to volTop. It
     * then writes the values for whichever indicator is active.
     */
    private void drawIndicatorPanel(Canvas canvas, KLinePoint point) {
        Paint bgPaint = new Paint();
        bgPaint.setColor(getResources().getColor(ResourceLookup.getColorId("price_detail_line_bg_divider")));
        canvas.drawRect(new Rect((int) volLeft, (int) priceBottom, (int) volRight, (int) (priceBottom + gapHeight)), bgPaint);

        bgPaint = new Paint();
        bgPaint.setColor(getResources().getColor(ResourceLookup.getColorId("price_detail_line_bg_dark")));
        canvas.drawRect(new Rect((int) volLeft, (int) (priceBottom + gapHeight), (int) volRight, (int) volTop), bgPaint);

        if (indicator == PortraitIndicatorType.MACD) {
            drawMacdValues(canvas, point);
        } else {
            drawKdjValues(canvas, point);
        }
    }

    /**
     * Writes the MACD, DEA and DIFF values of one point in the indicator header, in columns
     * textSize × 8 apart.
     */
    private void drawMacdValues(Canvas canvas, KLinePoint point) {
        float columnWidth = volLeft + 10;
        float textTop = volTop - (textLineHeight - textSize) / 2;
        canvas.drawText("MACD:" + PriceFormatter.formatTwoDecimals(point.getMacd()), columnWidth, textTop, macdTextPaint);
        canvas.drawText("DEA:" + PriceFormatter.formatTwoDecimals(point.getDea()), columnWidth + textSize * 8, textTop, deaTextPaint);
        canvas.drawText("DIFF:" + PriceFormatter.formatTwoDecimals(point.getDiff()), columnWidth + textSize * 8 * 2, textTop, difTextPaint);
    }

    /**
     * Writes the K, D and J values in the same column layout as the MACD header.
     */
    private void drawKdjValues(Canvas canvas, KLinePoint point) {
        float columnWidth = volLeft + 10;
        float textTop = volTop - (textLineHeight - textSize) / 2;
        canvas.drawText("K:" + PriceFormatter.formatTwoDecimals(point.getK()), columnWidth, textTop, kTextPaint);
        canvas.drawText("D:" + PriceFormatter.formatTwoDecimals(point.getD()), columnWidth + textSize * 8, textTop, dTextPaint);
        canvas.drawText("J:" + PriceFormatter.formatTwoDecimals(point.getJ()), columnWidth + textSize * 8 * 2, textTop, jTextPaint);
    }

    /**
     * Rebuilds visiblePoints from allPoints using the current width and bar pitch. Example: width
     * 1080, margin 80 and pitch 11 give visibleCount 90. With 200 points and scrollOffset 10,
     * indices 100 to 189 are shown.
     */
    private void updateVisiblePoints() {
        visibleCount = (int) ((getWidth() - getMarginLeft()) / (barSpacing + 1));
        visiblePoints.clear();
        if (allPoints.size() > visibleCount) {
            // The window ends scrollOffset points before the newest point. scrollOffset must stay
            // between 0 and allPoints.size() - visibleCount or get() goes out of range; scrollBy
            // keeps it there, and it is pulled back here when the window grows. When every point
            // fits, the offset is ignored.
            scrollOffset = Math.min(scrollOffset, allPoints.size() - visibleCount);
            for (int i = allPoints.size() - visibleCount - scrollOffset; i < allPoints.size() - scrollOffset; i++) {

                visiblePoints.add(allPoints.get(i));
            }
        } else {
            for (int i = 0; i < allPoints.size(); i++) {
                visiblePoints.add(allPoints.get(i));
            }
        }
    }

    /**
     * Finds the price range of the visible window. Highs, lows and all four averages can raise the
     * maximum, but averages lower the minimum only when they are positive. The range is split into
     * four steps for five labels. Example: max 110 and min 90 give a step of 5 and labels 110,
     * 105, 100, 95, 90. This needs at least one visible point.
     */
    public void drawPriceAxis(Canvas canvas) {
        maxPrice = 0;
        minPrice = visiblePoints.get(0).getLow();
        for (KLinePoint point : visiblePoints) {
            if (point.getHigh() > maxPrice) {
                maxPrice = point.getHigh();
            }
            if (point.getLow() < minPrice) {
                minPrice = point.getLow();
            }
            if (point.getMa5() > maxPrice) {
                maxPrice = point.getMa5();
            }
            if (point.getMa10() > maxPrice) {
                maxPrice = point.getMa10();
            }
            if (point.getMa20() > maxPrice) {
                maxPrice = point.getMa20();
            }
            if (point.getMa30() > maxPrice) {
                maxPrice = point.getMa30();
            }
            if (point.getMa5() > 0 && point.getMa5() < minPrice) {
                minPrice = point.getMa5();
            }
            if (point.getMa10() > 0 && point.getMa10() < minPrice) {
                minPrice = point.getMa10();
            }
            if (point.getMa20() > 0 && point.getMa20() < minPrice) {
                minPrice = point.getMa20();
            }
            if (point.getMa30() > 0 && point.getMa30() < minPrice) {
                minPrice = point.getMa30();
            }
        }

        // A flat range would make priceStep zero and the later division by it infinite, so the
        // range is widened by 1 on each side.
        if (maxPrice - minPrice == 0) {
            maxPrice += 1;
            minPrice -= 1;
        }

        priceStep = (maxPrice - minPrice) / 4;

        axisTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                // The top label sits below its grid line so it stays inside the panel. The other
                // labels sit 4 px above their lines.
                canvas.drawText(PriceFormatter.formatPrice(context, maxPrice, getCommodityNumber(), zuId), marginLeft - 4, priceTop + textSize, axisTextPaint);
            } else if (i == 4) {
                canvas.drawText(PriceFormatter.formatPrice(context, minPrice, getCommodityNumber(), zuId), marginLeft - 4, priceBottom - 4, axisTextPaint);
            } else {
                canvas.drawText(PriceFormatter.formatPrice(context, maxPrice - priceStep * i, getCommodityNumber(), zuId), marginLeft - 4, priceTop + rowHeight * i - 4, axisTextPaint);
            }
        }
    }

    /**
     * Dates appear only when there are more points than fit on screen. The first and last visible
     * points are written on the bottom strip, left-aligned at the margin and right-aligned at the
     * chart edge.
     */
    private void drawDateLabels(Canvas canvas) {
        if (allPoints.size() > visibleCount) {
            float t = volBottom + textSize + 4;

            KLinePoint firstPoint = visiblePoints.get(0);
            KLinePoint lastPoint = visiblePoints.get(visiblePoints.size() - 1);

            axisTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(DateUtils.formatDateTime(firstPoint.getTime()), marginLeft, t, axisTextPaint);
            axisTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(DateUtils.formatDateTime(lastPoint.getTime()), chartRight, t, axisTextPaint);
        }
    }

    private void drawCandles(Canvas canvas) {
        for (int i = 0; i < visiblePoints.size(); i++) {
            drawCandle(canvas, visiblePoints.get(i), i);
        }
    }

    /**
     * Bar i is centered at half a pitch plus i pitches past the margin. For example, pitch 11 and
     * i = 3 give x = 5.5 + 33 + 80 = 118.5. Prices map to y at rowHeight / priceStep pixels per
     * unit: with rowHeight 98 and step 5 that is 19.6, so a high of 108 against max 110 lands at
     * 34 + 39.2.
     */
    private void drawCandle(Canvas canvas, KLinePoint point, int i) {
        float leftStart = barSpacing + 1;

        float x = leftStart / 2.0F + i * leftStart + getMarginLeft();

        float heightPrice = (float) (rowHeight / priceStep);

        float yHigh = (float) ((maxPrice - point.getHigh()) * heightPrice) + priceTop;
        float yLow = (float) ((maxPrice - point.getLow()) * heightPrice) + priceTop;

        // A rise is drawn red with its body from close to open, a fall green, and an unchanged
        // close as a red cross. In all three cases the stored pointY is the y of the close.
        // barSpacing / 2 is integer division, so an odd width such as 11 gives a 10 px body.
        if (point.getClose() > point.getOpen()) {
            canvas.drawLine(x, yHigh, x, yLow, redPaint);

            float left = x - barSpacing / 2;
            float right = x + barSpacing / 2;
            float top = (float) ((maxPrice - point.getClose()) * heightPrice) + priceTop;
            float bottom = (float) ((maxPrice - point.getOpen()) * heightPrice) + priceTop;
            canvas.drawRect(left, top, right, bottom, redPaint);

            point.setPointX(x);
            point.setPointY(top);
        } else if (point.getClose() < point.getOpen()) {
            canvas.drawLine(x, yHigh, x, yLow, greenPaint);

            float left = x - barSpacing / 2;
            float right = x + barSpacing / 2;
            float top = (float) ((maxPrice - point.getOpen()) * heightPrice) + priceTop;
            float bottom = (float) ((maxPrice - point.getClose()) * heightPrice) + priceTop;

            canvas.drawRect(left, top, right, bottom, greenPaint);

            point.setPointX(x);
            point.setPointY(bottom);
        } else {
            float left = x - barSpacing / 2;
            float right = x + barSpacing / 2;
            float y = (float) ((maxPrice - point.getOpen()) * heightPrice) + priceTop;
            canvas.drawLine(x, yHigh, x, yLow, redPaint);
            canvas.drawLine(left, y, right, y, redPaint);

            point.setPointX(x);
            point.setPointY(y);
        }
    }

    /**
     * Builds each average path from the newest visible point back to the oldest. Points whose
     * average is not positive are left out, and the path joins the neighbours on either side of
     * them. The x and y mapping matches drawCandle, so the lines pass through the candle centers.
     */
    public void drawMaLines(Canvas canvas) {
        float x;
        float y5;
        float y10;
        float y20;
        float y30;
        float leftStart = (barSpacing + 1);

        Path ma5Path = new Path();
        Path ma10Path = new Path();
        Path ma20Path = new Path();
        Path ma30Path = new Path();

        float heightPrice = (float) (rowHeight / priceStep);

        for (int i = visiblePoints.size() - 1; i >= 0; i--) {
            KLinePoint mpoint = visiblePoints.get(i);
            x = leftStart * i + leftStart / 2.0F + getMarginLeft();
            y5 = (float) ((maxPrice - mpoint.getMa5()) * heightPrice) + priceTop;
            y10 = (float) ((maxPrice - mpoint.getMa10()) * heightPrice) + priceTop;
            y20 = (float) ((maxPrice - mpoint.getMa20()) * heightPrice) + priceTop;
            y30 = (float) ((maxPrice - mpoint.getMa30()) * heightPrice) + priceTop;

            if (i == visiblePoints.size() - 1) {
                ma5Path.moveTo(x, y5);
                ma10Path.moveTo(x, y10);
                ma20Path.moveTo(x, y20);
                ma30Path.moveTo(x, y30);
            } else {
                if (mpoint.getMa5() > 0) {
                    ma5Path.lineTo(x, y5);
                }
                if (mpoint.getMa10() > 0) {
                    ma10Path.lineTo(x, y10);
                }
                if (mpoint.getMa20() > 0) {
                    ma20Path.lineTo(x, y20);
                }
                if (mpoint.getMa30() > 0) {
                    ma30Path.lineTo(x, y30);
                }
            }
        }

        canvas.drawPath(ma5Path, ma5Paint);
        canvas.drawPath(ma10Path, ma10Paint);
        canvas.drawPath(ma20Path, ma20Paint);
        canvas.drawPath(ma30Path, ma30Paint);
    }

    public void drawMacdChart(Canvas canvas) {
        double max = 0;
        double min = 0;

        for (int i = 0; i < visiblePoints.size(); i++) {
            KLinePoint point = visiblePoints.get(i);
            double dif = point.getDiff();
            double dea = point.getDea();
            double macd = point.getMacd();

            if (dif > max) max = dif;
            if (dif < min) min = dif;
            if (dea > max) max = dea;
            if (dea < min) min = dea;
            if (macd > max) max = macd;
            if (macd < min) min = macd;
        }

        // A flat range would divide by zero, so it is widened by 1 on each side.
        if (max - min == 0) {
            max += 1;
            min -= 1;
        }

        float heightPrice = (float) (rowHeight / (max - min));

        axisTextPaint.setTextAlign(Paint.Align.RIGHT);
        // Labels are right-aligned at the margin edge and show the maximum, zero and the minimum.
        // The zero label is vertically centered on the zero line.
        canvas.drawText(PriceFormatter.formatDecimal(max, 2), volLeft + marginLeft, volTop + textSize, axisTextPaint);
        canvas.drawText("0.00", volLeft + marginLeft, (float) (volTop + (max * heightPrice) + textSize / 2 - 2), axisTextPaint);
        canvas.drawText(PriceFormatter.formatDecimal(min, 2), volLeft + marginLeft, volBottom, axisTextPaint);

        float x;
        float leftStart = (barSpacing + 1);

        for (int i = 0; i < visiblePoints.size(); i++) {
            KLinePoint mpoint = visiblePoints.get(i);
            x = leftStart * i + leftStart / 2.0F + getMarginLeft();
            // Each histogram bar runs from the zero line to its MACD value: red above zero, green
            // at or below it.
            if (mpoint.getMacd() > 0) {
                float yTop = (float) (((max - mpoint.getMacd()) * heightPrice) + volTop);
                float yBottom = volTop + (float) (max * heightPrice);

                canvas.drawLine(x, yBottom, x, yTop, redPaint);
            } else {
                float yTop = (float) (max * heightPrice) + volTop;
                float yBottom = (float) (((max - mpoint.getMacd()) * heightPrice) + volTop);

                canvas.drawLine(x, yBottom, x, yTop, greenPaint);
            }
        }

        Path difPath = new Path();
        Path deaPath = new Path();

        for (int i = 0; i < visiblePoints.size(); i++) {
            KLinePoint mpoint = visiblePoints.get(i);
            x = leftStart * i + leftStart / 2.0F + getMarginLeft();

            if (i == 0) {
                difPath.moveTo(x, (float) (((max - mpoint.getDiff()) * heightPrice) + volTop));
                deaPath.moveTo(x, (float) (((max - mpoint.getDea()) * heightPrice) + volTop));
            } else {
                difPath.lineTo(x, (float) (((max - mpoint.getDiff()) * heightPrice) + volTop));
                deaPath.lineTo(x, (float) (((max - mpoint.getDea()) * heightPrice) + volTop));
            }
        }

        canvas.drawPath(difPath, difPaint);
        canvas.drawPath(deaPath, deaPaint);

        // A dashed line marks zero across the full width.
        float y = (float) (max * heightPrice) + volTop;
        canvas.drawLine(chartLeft, y, chartRight, y, dashPaint);
    }

    /**
     * KDJ uses a fixed 0–100 scale over one rowHeight, with a dashed line at 50. K, D and J are
     * drawn with the 5, 10 and 20 MA paints, whose colours match the K, D and J header text.
     */
    private void drawKdjChart(Canvas canvas) {
        float startY = volTop + rowHeight / 2.0F;
        canvas.drawLine(chartLeft, startY, chartRight, startY, dashPaint);

        axisTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("100", volLeft + marginLeft, volTop + textSize, axisTextPaint);
        canvas.drawText("50", marginLeft - 4, startY + textSize / 2 - 2, axisTextPaint);
        canvas.drawText("0", volLeft + marginLeft, volBottom, axisTextPaint);

        float x;
        float leftStart = (barSpacing + 1);

        Path kPath = new Path();
        Path dPath = new Path();
        Path jPath = new Path();

        float heightPrice = (float) (rowHeight / 100.0);
        for (int i = 0; i < visiblePoints.size(); i++) {
            KLinePoint point = visiblePoints.get(i);
            x = leftStart * i + leftStart / 2.0F + getMarginLeft();

            if (i == 0) {
                kPath.moveTo(x, (float) (((100 - point.getK()) * heightPrice) + volTop));
                dPath.moveTo(x, (float) (((100 - point.getD()) * heightPrice) + volTop));
                jPath.moveTo(x, (float) (((100 - point.getJ()) * heightPrice) + volTop));
            } else {
                kPath.lineTo(x, (float) (((100 - point.getK()) * heightPrice) + volTop));
                dPath.lineTo(x, (float) (((100 - point.getD()) * heightPrice) + volTop));
                jPath.lineTo(x, (float) (((100 - point.getJ()) * heightPrice) + volTop));
            }
        }

        canvas.drawPath(kPath, ma5Paint);
        canvas.drawPath(dPath, ma10Paint);
        canvas.drawPath(jPath, ma20Paint);
    }

    /**
     * Paints only the background and the two grids, without any data. It takes the canvas from the
     * holder in the same way as drawChart.
     */
    public void drawBackground() {
        if (holder != null) {
            Canvas canvas = holder.lockCanvas();

            if (canvas != null) {
                canvas.drawColor(context.getResources().getColor(ResourceLookup.getColorId("price_detail_line_bg")), PorterDuff.Mode.SRC);

                drawPriceGrid(canvas);

                drawVolumeGrid(canvas);

                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Synchronized, so only one caller at a time can lock and draw the surface. When point is
     * null, the headers show the newest visible point. Otherwise they show the given point, which
     * onItemSelected passes in from the cross line.
     */
    public synchronized void drawChart(KLinePoint point) {
        if (holder != null) {
            Canvas canvas = holder.lockCanvas();

            if (canvas != null) {
                canvas.drawColor(context.getResources().getColor(ResourceLookup.getColorId("price_detail_line_bg")), PorterDuff.Mode.SRC);

                drawPriceGrid(canvas);

                drawVolumeGrid(canvas);

                if (allPoints != null && allPoints.size() > 0) {
                    updateVisiblePoints();

                    if (point == null) {
                        drawMaInfo(canvas, visiblePoints.get(visiblePoints.size() - 1));
                        if (showIndicator) {
                            drawIndicatorPanel(canvas, visiblePoints.get(visiblePoints.size() - 1));
                        }
                    } else {
                        drawMaInfo(canvas, point);
                        if (showIndicator) {
                            drawIndicatorPanel(canvas, point);
                        }
                    }

                    drawPriceAxis(canvas);

                    drawDateLabels(canvas);

                    drawCandles(canvas);

                    drawMaLines(canvas);

                    if (showIndicator) {
                        if (indicator == PortraitIndicatorType.MACD) {
                            drawMacdChart(canvas);
                        } else {
                            drawKdjChart(canvas);
                        }
                    }
                }

                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * A positive step hides more of the newest points, moving the window toward older data. A step
     * that would leave the valid range is undone and nothing is redrawn, rather than being
     * clamped. Example: 200 points, 90 visible, offset 108 and dx 5 give 113 > 110, so the offset
     * stays at 108.
     */
    public void scrollBy(boolean toRight, int dx) {
        if (allPoints.size() <= visibleCount)
            return;
        if (toRight) {
            scrollOffset += dx;
            if (scrollOffset > allPoints.size() - visibleCount) {
                scrollOffset = scrollOffset - dx;
                return;
            }
        } else {
            scrollOffset -= dx;
            if (scrollOffset < 0) {
                scrollOffset = scrollOffset + dx;
                return;
            }
        }
        drawChart(null);
    }


    /**
     * Always returns true so the view keeps receiving the rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                downX = event.getX();
                downY = event.getY();
                moveX = event.getX();
                upX = event.getX();
                moveY = event.getY();
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = PriceChangeCalculator.getTouchSpacing(event);
                pointerCount++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchEnabled = false;
                pointerCount--;
                break;
            // A release counts as a tap when it moved less than one bar pitch from the press. A
            // tap above volTop gives the cross line the visible points and shows it at the touch
            // x, and also stops the pager from scrolling. Any release below volTop switches the
            // indicator, whatever the finger travel.
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                touchEnabled = true;
                float moveXX = upX - downX;
                if (event.getY() < volTop) {
                    if (Math.abs(moveXX) < barSpacing + 1) {
                        // crossLineView is set only by setView_cross_line, so that call must come
                        // before a tap reaches the price panel.
                        crossLineView.setCurPointList(visiblePoints);
                        crossLineView.showCrossLineAt(event.getX());
                        crossLineView.setCanTouch(true);
                        if (null != viewPager) {
                            viewPager.setCanScroll(false);
                        }
                    }
                } else {
                    setIndicator(PortraitIndicatorType.MACD == indicator ? PortraitIndicatorType.KDJ : PortraitIndicatorType.MACD);
                }
                pointerCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // In portrait orientation, moves go to the superclass and neither scroll nor zoom
                // happens here.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    return super.onTouchEvent(event);
                if (pointerCount >= 2) {
                    float span = PriceChangeCalculator.getTouchSpacing(event);
                    // A change of 1 px or less in finger spacing is ignored. A larger change zooms
                    // by the ratio and makes the new spacing the base for the next step.
                    if (span > lastSpan + 1) {
                        float scale = span / lastSpan;
                        zoom(scale);
                        lastSpan = span;
                    }
                    if (span < lastSpan - 1) {
                        float scale = span / lastSpan;
                        zoom(scale);
                        lastSpan = span;
                    }
                } else {
                    if (touchEnabled) {
                        moveX = event.getX();
                        moveY = event.getY();
                        // A drag scrolls by whole bar pitches and then restarts from the current
                        // x, so the leftover fraction is dropped. For example, pitch 11 and deltaX
                        // 25 scroll 2 bars. Dragging right moves toward older data.
                        deltaX = moveX - touchStartX;
                        if (deltaX > barSpacing + 1) {
                            this.scrollBy(true, (int) (deltaX / (barSpacing + 1)));
                            touchStartX = moveX;
                            downY = moveY;
                        } else if (deltaX < -(barSpacing + 1)) {
                            this.scrollBy(false, (int) (-deltaX / (barSpacing + 1)));
                            touchStartX = moveX;
                            downY = moveY;
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Redraws right away, so the header and the lower panel switch together.
     */
    public void setIndicator(PortraitIndicatorType indicator) {
        this.indicator = indicator;
        drawChart(null);
    }

    /**
     * Growth is refused once candleWidth is above 30 dp and shrinking once it is below 5 dp. The
     * product can still pass either limit by one step. candleWidth keeps the new value even when
     * the check below rejects the new pitch.
     */
    private void zoom(float scale) {
        if (candleWidth > 30 && scale >= 1) {
            return;
        }
        if (candleWidth < 5 && scale <= 1) {
            return;
        }
        candleWidth *= scale;
        int barSpacing = DensityUtil.dpToPx(context, candleWidth);

        // The new pitch is used only if bars nearly tile the chart width, leaving under 5 px.
        // Example: a width of 1080 accepts a pitch of 15 (remainder 0) but rejects 16 (remainder
        // 8).
        float spacing = (chartRight - chartLeft) % (barSpacing + 1);
        if (spacing < 5) {
            this.barSpacing = barSpacing;
            drawChart(null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Layout depends on the surface size, so it is recomputed before each redraw in both
        // callbacks.
        updateLayout();
        drawChart(null);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        updateLayout();
        drawChart(null);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Passes the whole of allPoints with the offset allPoints.size() − values.size() to
     * PriceChangeCalculator, then redraws. values is used only for its size.
     */
    public void trimPoints(List<KLinePoint> values) {
        PriceChangeCalculator.calculateChanges(allPoints, allPoints.size() - values.size());
        drawChart(null);
    }

    /**
     * Loading is handed to KLinePortraitLoadTask; this method does not replace allPoints itself.
     */
    public void setAllPointList(List<KLinePoint> allPoints) {
        new KLinePortraitLoadTask(this, allPoints).execute();
    }

    public List<KLinePoint> getAllPointList() {
        return allPoints;
    }

    /**
     * Resets the data and the scroll position without redrawing.
     */
    public void clearPoints() {
        allPoints = new ArrayList<>();
        visiblePoints = new ArrayList<>();
        scrollOffset = 0;
    }

    /**
     * Registers this view as the selection listener, so a point picked on the cross line comes
     * back through onItemSelected and is shown in the headers.
     */
    public void setView_cross_line(KLineCrossLineView view_cross_line) {
        view_cross_line.setOnKPointSelectedListener(this);
        this.crossLineView = view_cross_line;
    }

    public void setViewPager(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    private float getMarginLeft() {
        return marginLeft;
    }

    @Override
    public void onItemSelected(KLinePoint point) {
        drawChart(point);
    }

    ChartTouchCallback callback;

    public ChartTouchCallback getkLineViewCallBack() {
        return callback;
    }

    public void setkLineViewCallBack(ChartTouchCallback callback) {
        this.callback = callback;
    }

    /**
     * Looks up the category by zuId and passes its selected number to every price label. zuId is 0
     * until setZuId is called.
     */
    private int getCommodityNumber() {
        return application.findCategory(zuId).getSelectedNumber();
    }

    /**
     * Called as a DataChangeListener; it redraws with the newest point in the headers.
     */
    @Override
    public void onDataChanged() {
        drawChart(null);
    }

    public void setZuId(int zuId) {
        this.zuId = zuId;
    }
}
