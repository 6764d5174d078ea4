/*
 * Draws a landscape candlestick chart on a SurfaceView. The upper part is a four-row price area
 * with candles and four moving-average lines. Below a divider sits an optional two-row MACD or KDJ
 * panel. The surface callbacks compute the layout from the view size; redraw then locks the canvas
 * and paints background, grids, the visible window of points, price labels, candles, averages and
 * sub-chart in that order, because candles and averages reuse the price range found while
 * labelling. Touches scroll the window by whole candle slots, pinches change candle width, taps
 * show a cross line and taps on the lower panel swap indicators, with a ChartActionListener told
 * of ranges, selections, clicks and gesture steps.
 */
package com.evnetra.htjy.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.KLinePoint;
import com.evnetra.htjy.android.util.DensityUtil;
import com.evnetra.htjy.android.util.PriceFormatter;
import com.evnetra.htjy.android.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the surface callback to learn when drawing is possible and how large the surface is,
 * and DataChangeListener so outside data changes trigger a full redraw.
 */
public class KLineLandscape extends SurfaceView implements SurfaceHolder.Callback,DataChangeListener {
    /**
     * Candle width in dp; pinch zoom multiplies it and candleWidth holds its pixel value. Each
     * candle takes a slot of candleWidth + 1 px, the extra pixel being the gap to the next candle.
     */
    private float candleSizeDp = 5.0f;
    private int candleWidth;
    private SurfaceHolder surfaceHolder;
    private Context context;
    private Paint gridSolidPaint;
    private Paint gridDashPaint;
    private Paint riseBarPaint;
    private Paint fallBarPaint;
    private Paint textPaint;
    private Paint ma5Paint;
    private Paint ma10Paint;
    private Paint ma20Paint;
    private Paint ma30Paint;
    private Paint difPaint;
    private Paint deaPaint;
    private Paint ma5ShadowPaint;
    private Paint ma10ShadowPaint;
    private Paint ma20ShadowPaint;
    private float plotLeft;
    private float plotTop;
    private float plotRight;
    private float mainBottom;
    private float subLeft;
    private float subTop;
    private float subRight;
    private float subBottom;
    private float rowHeight;          //格子行高度
    private float axisWidth;          //左侧坐标宽度
    private float dividerHeight;      //分隔行高度
    private double maxPrice;          //最大价格
    private double minPrice;          //最小价格
    /**
     * Price covered by one grid row: a quarter of the max-to-min span, so rowHeight / priceStep
     * gives pixels per price unit.
     */
    private double priceStep;
    /**
     * Kept so label baselines can be offset by the text height.
     */
    private int textSizePx;
    List<KLinePoint> allPointList;        //K线值列表(全部数据)
    private List<KLinePoint> visiblePointList;//可见K线点列表
    private int visibleCount;                 //可见K线点数量
    private KLineCrossLineView crossLineView;
    private CustomViewPager viewPager;
    /**
     * Number of points at the end of allPointList hidden past the right edge; 0 shows the end of
     * the list, larger values move the window toward its start.
     */
    private int scrollOffset = 0; // 滚动偏移量
    private IndicatorType curType = IndicatorType.MACD; // 当前指标类型
    /**
     * Must be set before any data is drawn or touched: redraw, scrollBy, zoomBy and the touch
     * handler call it with no null check.
     */
    ChartActionListener listener;
    /**
     * When false, redraw leaves the lower panel with only its grid and divider.
     */
    boolean showSubChart = false;
    /**
     * Category id passed to PriceFormatter and used to look up the commodity's selected number in
     * MyApplication.
     */
    private int zuId;

    public KLineLandscape(Context context) {
        super(context);
        initView(context);
    }

    public KLineLandscape(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KLineLandscape(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Registers for surface callbacks; layout and real drawing wait for surfaceCreated, since
        // the size is not known yet.
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        candleWidth = DensityUtil.dip2px(context,candleSizeDp);

        //初始化画笔
        initPaints();
        visiblePointList = new ArrayList<>();
        allPointList = new ArrayList<>();

        // lockCanvas returns null while no surface exists, in which case this call draws nothing.
        redraw();
    }

    private void initPaints() {
        //网格实线画笔
        gridSolidPaint = new Paint();
        gridSolidPaint.setAntiAlias(true);
        gridSolidPaint.setColor(getResources().getColor(ResourceLookup.getColorId("price_detail_line_dash")));
        gridSolidPaint.setStrokeWidth(1);
        //虚线画笔
        gridDashPaint = new Paint();
        gridDashPaint.setAntiAlias(true);
        gridDashPaint.setColor(getResources().getColor(ResourceLookup.getColorId("price_detail_line_dash")));
        gridDashPaint.setStrokeWidth(1);
        // Dashes of 4 px on and 4 px off, starting 1 px into the pattern.
        PathEffect effect = new DashPathEffect(new float[]{4, 4, 4, 4}, 1);
        gridDashPaint.setPathEffect(effect);
        //K线上涨蜡烛画笔
        riseBarPaint = new Paint();
        riseBarPaint.setAntiAlias(true);
        riseBarPaint.setColor(getResources().getColor(ResourceLookup.getColorId("text_red")));
        riseBarPaint.setStrokeWidth(1);
        //K线下跌蜡烛画笔
        fallBarPaint = new Paint();
        fallBarPaint.setAntiAlias(true);
        fallBarPaint.setColor(getResources().getColor(ResourceLookup.getColorId("text_green")));
        fallBarPaint.setStrokeWidth(1);
        //文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setStrokeWidth(1);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // initLayout later replaces this size with 13.5 dp through setTextSize.
        textPaint.setTextSize(20);

        //均线画笔
        int maWidth = DensityUtil.dip2px(context, 1);

        ma5Paint = new Paint();
        ma5Paint.setAntiAlias(true);
        ma5Paint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma5")));
        ma5Paint.setStrokeWidth(maWidth);
        ma5Paint.setStyle(Paint.Style.STROKE);

        ma10Paint = new Paint();
        ma10Paint.setAntiAlias(true);
        ma10Paint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma10")));
        ma10Paint.setStrokeWidth(maWidth);
        ma10Paint.setStyle(Paint.Style.STROKE);

        ma20Paint = new Paint();
        ma20Paint.setAntiAlias(true);
        ma20Paint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma20")));
        ma20Paint.setStrokeWidth(maWidth);
        ma20Paint.setStyle(Paint.Style.STROKE);

        ma30Paint = new Paint();
        ma30Paint.setAntiAlias(true);
        ma30Paint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma30")));
        ma30Paint.setStrokeWidth(maWidth);
        ma30Paint.setStyle(Paint.Style.STROKE);

        // DIF and DEA colors serve the MACD panel; the KDJ panel reuses the MA5, MA10 and MA20
        // paints for K, D and J.
        difPaint = new Paint();
        difPaint.setAntiAlias(true);
        difPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_dif")));
        difPaint.setStrokeWidth(maWidth);
        difPaint.setStyle(Paint.Style.STROKE);

        deaPaint = new Paint();
        deaPaint.setAntiAlias(true);
        deaPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_dea")));
        deaPaint.setStrokeWidth(maWidth);
        deaPaint.setStyle(Paint.Style.STROKE);

        ma5ShadowPaint = new Paint();
        ma5ShadowPaint.setAntiAlias(true);
        ma5ShadowPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma5")));
        ma5ShadowPaint.setStrokeWidth(maWidth);
        ma5ShadowPaint.setStyle(Paint.Style.STROKE);

        ma10ShadowPaint = new Paint();
        ma10ShadowPaint.setAntiAlias(true);
        ma10ShadowPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma10")));
        ma10ShadowPaint.setStrokeWidth(maWidth);
        ma10ShadowPaint.setStyle(Paint.Style.STROKE);

        ma20ShadowPaint = new Paint();
        ma20ShadowPaint.setAntiAlias(true);
        ma20ShadowPaint.setColor(getResources().getColor(ResourceLookup.getColorId("kline_pma20")));
        ma20ShadowPaint.setStrokeWidth(maWidth);
        ma20ShadowPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Splits the height left after the divider into six equal rows, four for the price area and
     * two for the indicator panel. For example, a 604 px view with a 4 px divider gives rowHeight
     * 100, mainBottom 400, subTop 404 and subBottom 604. It needs the real view size, which is why
     * only the surface callbacks call it.
     */
    private void initLayout() {
        axisWidth = DensityUtil.dip2px(context, 67.5f);
        dividerHeight = DensityUtil.dip2px(context, 4);
        setTextSize(DensityUtil.dip2px(context, 13.5f));
        rowHeight = (getHeight() - dividerHeight) / 6;

        plotLeft = 0;
        plotTop = 0;
        // Both areas span the full width; the first axisWidth pixels hold the price labels.
        plotRight = getWidth();
        mainBottom = plotTop + rowHeight * 4;

        subLeft = 0;
        subTop = mainBottom + dividerHeight;
        subRight = getWidth();
        subBottom = subTop + rowHeight * 2;
    }

    //设置文字大小
    private void setTextSize(int textSizePx) {
        this.textSizePx = textSizePx;
        textPaint.setTextSize(textSizePx);
    }

    /**
     * Draws the five boundaries of the four price rows, solid at top and bottom and dashed
     * between, then the vertical line separating the label column from the candles.
     */
    private void drawGrid(Canvas canvas) {

        float startY = plotTop;
        float startX = plotLeft + axisWidth;

        //画行
        for (int i = 0; i < 5; i++) {
            if (i == 0 || i == 4) {
                canvas.drawLine(plotLeft, startY, plotRight, startY, gridSolidPaint);
            } else {
                canvas.drawLine(plotLeft, startY, plotRight, startY, gridDashPaint);
            }
            startY += rowHeight;//行高
        }
        //画左侧坐标条
        canvas.drawLine(startX, plotTop, startX, mainBottom, gridSolidPaint);
    }

    /**
     * Fills the divider strip, then draws only the top and bottom lines of the two-row panel. The
     * middle line is left to the KDJ chart, which draws a dashed 50 line there, while MACD draws a
     * dashed zero line wherever zero falls.
     */
    private void drawSubGrid(Canvas canvas) {
        Paint dpaint = new Paint();
        dpaint.setColor(getResources().getColor(ResourceLookup.getColorId("price_detail_line_bg_divider")));
        canvas.drawRect(new Rect((int) subLeft, (int) mainBottom, (int) subRight, (int) (mainBottom + dividerHeight)), dpaint);

        float startY = subTop;
        float startX = plotLeft + axisWidth;

        for (int i = 0; i < 3; i++) {//3行
            // i == 1 is the middle row boundary, skipped here.
            if (i != 1) {
                canvas.drawLine(subLeft, startY, subRight, startY, gridSolidPaint);
            }
            startY += rowHeight;//行高
        }
        //画左侧坐标条
        canvas.drawLine(startX, subTop, startX, subBottom, gridSolidPaint);
    }

    /**
     * Fits as many slots of candleWidth + 1 px as the width right of the label column allows, then
     * copies that many points from allPointList, ending scrollOffset points before its end. For
     * example, 100 points, 40 slots and offset 10 give indices 50 to 89.
     */
    private void computeVisiblePoints(){
        visibleCount = (int) ((getWidth()-axisWidth) / (candleWidth+1));

        visiblePointList.clear();

        if(allPointList.size() > visibleCount){
            // The offset would push the window past the start of the list, so the first
            // visibleCount points are shown and the offset is clamped to its largest valid value,
            // size - visibleCount.
            if(allPointList.size() - scrollOffset < visibleCount){
                for(int i = 0;i < visibleCount;i++){
                    visiblePointList.add(allPointList.get(i));
                }
                scrollOffset = allPointList.size() - visibleCount;
            }else {
                int visible_start = allPointList.size() - scrollOffset - visibleCount;
                for(int i = visible_start;i < allPointList.size() - scrollOffset;i++){
                    visiblePointList.add(allPointList.get(i));
                }
            }
        }else{
            // Everything fits, so all points are shown and scrollOffset has no effect.
            for(int i = 0;i < allPointList.size();i++){
                visiblePointList.add(allPointList.get(i));
            }
        }
    }

    //画价格坐标
    public void drawPriceAxis(Canvas canvas) {
        // Finds the price range of the visible window over highs, lows and every average, and
        // stores it in maxPrice, minPrice and priceStep for drawCandle and drawMaLines, so it must
        // run before them in each redraw. It reads element 0, so the window must not be empty. The
        // maximum starts at 0 and the minimum at the first low.
        maxPrice = 0;
        minPrice = visiblePointList.get(0).getLow();

        for (KLinePoint point : visiblePointList) {
            if (point.getHigh() > maxPrice) {//最高
                maxPrice = point.getHigh();
            }

            if (point.getLow() < minPrice) {//最低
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

            // Averages of 0 or below are treated as not yet available and ignored for the minimum;
            // otherwise an unfilled average would pull the scale down to 0.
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

        // A flat window, such as one candle whose high, low and averages are equal, is widened by
        // 1 each way so priceStep is never zero and the pixel scale stays finite.
        if ((maxPrice - minPrice) == 0) {
            maxPrice += 1;
            minPrice -= 1;
        }

        priceStep = (maxPrice - minPrice) / 4;
        textPaint.setTextAlign(Paint.Align.RIGHT);//右对齐
        // One label per grid line. The top baseline moves down by the text size so the text sits
        // inside the chart, the bottom one sits on mainBottom, and the middle three sit on their
        // lines at maxPrice minus i steps.
        for (int i = 0; i < 5; i++) {
            if(0 == i){
                canvas.drawText(PriceFormatter.formatPrice(context, maxPrice, getCommodityNumber(), zuId), axisWidth - 4, plotTop + textSizePx, textPaint);
            }else if(4 == i){
                canvas.drawText(PriceFormatter.formatPrice(context, minPrice, getCommodityNumber(), zuId), axisWidth - 4, mainBottom, textPaint);
            }else{
                canvas.drawText(PriceFormatter.formatPrice(context, maxPrice - priceStep * i, getCommodityNumber(), zuId), axisWidth - 4, plotTop + rowHeight * i, textPaint);
            }
        }
    }

    private void drawCandles(Canvas canvas) {
        // Slot index within the window, not within allPointList, sets each candle's x.
        for (int id = 0; id < visiblePointList.size(); id++) {
            drawCandle(canvas, visiblePointList.get(id), id);
        }
    }

    /**
     * Maps prices with v = rowHeight / priceStep pixels per unit and y = (maxPrice - price) * v +
     * plotTop. For example, with maxPrice 110, minPrice 90, priceStep 5 and rowHeight 100, v is 20
     * and a price of 100 lands at y 200.
     */
    private void drawCandle(Canvas canvas, KLinePoint point, int index){
        float startX = plotLeft + axisWidth;
        // Center of the slot: with candleWidth 9 and index 3, baseX is axisWidth + 30 + 5.
        float baseX = startX + (candleWidth+1)*index + (candleWidth+1)/2f;

        float v = (float) (rowHeight / priceStep);

        //画CD线
        float cY = (float)((maxPrice - point.getHigh()) * v) + plotTop;
        float dY = (float)((maxPrice - point.getLow()) * v) + plotTop;
        // Close above open draws a rising candle: wick from high to low, body from close at the
        // top down to open.
        if (point.getClose() > point.getOpen()) {
            //画CD线
            canvas.drawLine(baseX, cY, baseX, dY, riseBarPaint);
            // candleWidth / 2 is integer division, so an odd width such as 7 gives a body 6 px
            // wide.
            float aX = baseX - candleWidth/2;
            float bX = baseX + candleWidth/2;
            float aY = (float)((maxPrice - point.getClose()) * v) + plotTop;
            float bY = (float)((maxPrice - point.getOpen()) * v) + plotTop;
            canvas.drawRect(aX, aY, bX, bY, riseBarPaint);
            // Stores the slot center and the close's y on the point itself, so the visible list
            // handed to the cross-line view on a tap carries screen positions.
            point.setPointX(baseX);
            point.setPointY(aY);
        } else if (point.getClose() < point.getOpen()) {
            //画CD线
            canvas.drawLine(baseX, cY, baseX, dY, fallBarPaint);
            float aX = baseX - candleWidth/2;
            float bX = baseX + candleWidth/2;
            // For a falling candle the body top is open and the bottom is close.
            float aY = (float)((maxPrice - point.getOpen()) * v)+ plotTop;
            float bY = (float)((maxPrice - point.getClose())* v)+ plotTop;
            canvas.drawRect(aX, aY, bX, bY, fallBarPaint);
            point.setPointX(baseX);
            // bY is the close's y here, so in every branch pointY marks the close.
            point.setPointY(bY);

        } else {
            //画CD线
            float aX = baseX - candleWidth/2;
            float bX = baseX + candleWidth/2;
            float rY = (float)(v * (maxPrice - point.getOpen())) + plotTop;
            canvas.drawLine(baseX, cY, baseX, dY, riseBarPaint);
            canvas.drawLine(aX, rY, bX, rY, riseBarPaint);
            point.setPointX(baseX);
            point.setPointY(rY);
        }

    }

    /**
     * Builds one path per average from the newest visible point back to the oldest, using the
     * candles' x slots and price scale, so drawPriceAxis must have set maxPrice and priceStep
     * first.
     */
    public void drawMaLines(Canvas canvas){
        //画均线折线
        float baseX;
        float lastX, ma5Y, ma10Y, ma20Y, ma30Y;
        float v = (float) (rowHeight / priceStep);

        Path ma5Path = new Path();
        Path ma10Path = new Path();
        Path ma20Path = new Path();
        Path ma30Path = new Path();

        KLinePoint point;
        for (int size = visiblePointList.size()-1; size >=0; size--) {
            point = visiblePointList.get(size);
            lastX = plotLeft + axisWidth;
            baseX = lastX + (candleWidth + 1) * size + (candleWidth + 1) / 2f;
            ma5Y = (float) ((maxPrice - point.getMa5()) * v) + plotTop;//ma5
            ma10Y = (float) ((maxPrice - point.getMa10()) * v) + plotTop;//ma10
            ma20Y = (float) ((maxPrice - point.getMa20()) * v) + plotTop;//ma20
            ma30Y = (float) ((maxPrice - point.getMa30()) * v) + plotTop;//ma30

            // The rightmost point starts each path. Every later point joins with lineTo only when
            // its average is above 0; a point without one is skipped and the path continues from
            // the last included point.
            if (size == visiblePointList.size()-1) {
                ma5Path.moveTo(baseX, ma5Y);
                ma10Path.moveTo(baseX, ma10Y);
                ma20Path.moveTo(baseX, ma20Y);
                ma30Path.moveTo(baseX, ma30Y);
            } else {
                if(point.getMa5()>0){
                    ma5Path.lineTo(baseX, ma5Y);
                }
                if(point.getMa10()>0){
                    ma10Path.lineTo(baseX, ma10Y);
                }
                if(point.getMa20()>0){
                    ma20Path.lineTo(baseX, ma20Y);
                }
                if(point.getMa30()>0){
                    ma30Path.lineTo(baseX, ma30Y);
                }
            }

        }
        canvas.drawPath(ma5Path, ma5Paint);
        canvas.drawPath(ma10Path, ma10Paint);
        canvas.drawPath(ma20Path, ma20Paint);
        canvas.drawPath(ma30Path, ma30Paint);
    }

    /**
     * Scales DIF, DEA and MACD of the visible window to the indicator panel and labels its top,
     * zero and bottom. It then draws MACD as bars from the zero line, DIF and DEA as lines, and
     * finally a dashed zero line over them.
     */
    public void drawMacdChart(Canvas canvas){
        double dif, dea, macd;

        //MACD折线最大最小值
        double macdMax = 0;
        double macdMin = 0;
        for (int index = 0; index < visiblePointList.size(); index++) {
            KLinePoint point = visiblePointList.get(index);
            dif = point.getDiff();
            dea = point.getDea();
            macd = point.getMacd();

            if (dif > macdMax) {
                macdMax = dif;
            }
            if (dif < macdMin) {
                macdMin = dif;
            }

            if (dea > macdMax) {
                macdMax = dea;
            }
            if (dea < macdMin) {
                macdMin = dea;
            }

            if (macd > macdMax) {
                macdMax = macd;
            }
            if (macd < macdMin) {
                macdMin = macd;
            }
        }

        // The vertical scale spans the two sub-chart rows. Both limits start at 0, so zero always
        // lies inside the range. For example, with max 2, min -2 and rowHeight 100, v = 100 / 2 =
        // 50 px per unit, and the zero line sits at subTop + 100.
        // A flat range is widened by 1 on each side, as for the price scale, so v stays finite.
        if ((macdMax - macdMin) == 0) {
            macdMax += 1;
            macdMin -= 1;
        }
        float v = (float) (rowHeight / ((macdMax - macdMin) / 2));


        textPaint.setTextAlign(Paint.Align.RIGHT);//右对齐
        canvas.drawText(PriceFormatter.formatDecimal(macdMax, 2), axisWidth - 4, subTop + textSizePx, textPaint);
        // The zero label sits on the zero line, its baseline half the text size below it less 2
        // px, so the text is roughly centered.
        canvas.drawText("0.00", axisWidth - 4, (float) (subTop + v * macdMax + textSizePx/2 - 2), textPaint);
        canvas.drawText(PriceFormatter.formatDecimal(macdMin, 2),  axisWidth - 4, subBottom, textPaint);

        float baseX;
        float lastX, lastY;
        KLinePoint pointLoop;

        for (int index = 0; index < visiblePointList.size(); index++) {
            pointLoop = visiblePointList.get(index);
            lastX = plotLeft + axisWidth;
            baseX = lastX + (candleWidth + 1) * index + (candleWidth + 1) / 2f;
            macd = pointLoop.getMacd();

            // Positive MACD bars rise from the zero line to the value in the rising color; zero
            // and negative ones hang down from it in the falling color.
            if (macd > 0) {
                //画Macd线
                lastY = (float) (v * (macdMax - macd) + subTop);
                canvas.drawLine(baseX, subTop + (float) (v * macdMax), baseX, lastY, riseBarPaint);
            } else {
                //画Macd线
                lastY = (float) (v * macdMax) + subTop;
                canvas.drawLine(baseX, (float) (v * (macdMax - macd) + subTop), baseX, lastY, fallBarPaint);
            }

        }


        Path difPath = new Path();
        Path deaPath = new Path();

        float difY, deaY;
        for (int index = 0; index < visiblePointList.size(); index++) {
            pointLoop = visiblePointList.get(index);
            lastX = plotLeft + axisWidth;
            baseX = lastX + (candleWidth + 1) * index + (candleWidth + 1) / 2f;
            difY = (float) (v * (macdMax - pointLoop.getDiff()) + subTop);
            deaY = (float) (v * (macdMax - pointLoop.getDea()) + subTop);

            // The first visible point starts both paths and the rest join with straight segments;
            // unlike drawMaLines, no values are skipped.
            if (index == 0) {
                difPath.moveTo(baseX, difY);
                deaPath.moveTo(baseX, deaY);
            } else {
                difPath.lineTo(baseX, difY);
                deaPath.lineTo(baseX, deaY);
            }
        }
        canvas.drawPath(difPath, difPaint);
        canvas.drawPath(deaPath, deaPaint);

        // Zero line drawn last, over the bars and lines.
        lastY = (float) (v * macdMax) + subTop;
        canvas.drawLine(plotLeft, lastY, plotRight, lastY, gridDashPaint);
    }

    /**
     * Plots K, D and J on a fixed 0 to 100 scale spanning both panel rows, independent of the
     * data, with a dashed 50 line at the middle row boundary.
     */
    private void drawKdjChart(Canvas canvas) {
            //画50行
            float startY = subTop +  rowHeight;
            canvas.drawLine(plotLeft, startY, plotRight, startY, gridDashPaint);

            textPaint.setTextAlign(Paint.Align.RIGHT);//右对齐
            canvas.drawText("100", axisWidth - 4, subTop + textSizePx, textPaint);
            canvas.drawText("50", axisWidth - 4, subTop +  rowHeight + textSizePx/2 - 2, textPaint);
            canvas.drawText("0", axisWidth - 4, subBottom, textPaint);

            float startX = plotLeft + axisWidth;
            float baseX;
            Path kPath = new Path();
            Path dPath = new Path();
            Path jPath = new Path();
            float kY, dY, jY;
            // With rowHeight 100, v is 2, so K = 80 maps to subTop + 40 and 50 maps to subTop +
            // 100. Values outside 0 to 100 are not clamped and fall outside the panel.
            float v = (float) (rowHeight * 2 / 100.0d);

            for (int i = 0; i < visiblePointList.size(); i++) {
                KLinePoint klinePoint = visiblePointList.get(i);
                baseX = startX + (candleWidth + 1) * i + (candleWidth + 1) / 2f;
                kY = (float) ((100 - klinePoint.getK()) * v + subTop);
                dY = (float) ((100 - klinePoint.getD()) * v + subTop);
                jY = (float) ((100 - klinePoint.getJ()) * v + subTop);

                if (i == 0) {
                    kPath.moveTo(baseX, kY);
                    dPath.moveTo(baseX, dY);
                    jPath.moveTo(baseX, jY);
                } else {
                    kPath.lineTo(baseX, kY);
                    dPath.lineTo(baseX, dY);
                    jPath.lineTo(baseX, jY);
                }
            }
            // K, D and J reuse the MA5, MA10 and MA20 colors.
            canvas.drawPath(kPath, ma5Paint);
            canvas.drawPath(dPath, ma10Paint);
            canvas.drawPath(jPath, ma20Paint);
    }

    /**
     * Paints only the background and both grids, with no data; like redraw, it does nothing while
     * no surface exists.
     */
    public void redrawBackground(){
        if(surfaceHolder==null){
            return;
        }
        Canvas canvas = surfaceHolder.lockCanvas();
        if(canvas!=null){
            // SRC mode replaces every pixel, alpha included, so the previous frame is wiped in one
            // call.
            canvas.drawColor(context.getResources().getColor(ResourceLookup.getColorId("price_detail_line_bg")), PorterDuff.Mode.SRC);
            drawGrid(canvas);
            drawSubGrid(canvas);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Repaints the whole frame; synchronized so two callers cannot interleave their lock and post
     * calls on the surface.
     */
    public synchronized void redraw() {
        if (surfaceHolder == null) {
            return;
        }
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(context.getResources().getColor(ResourceLookup.getColorId("price_detail_line_bg")), PorterDuff.Mode.SRC);

            drawGrid(canvas);
            drawSubGrid(canvas);

            if (allPointList != null && allPointList.size() > 0) {
                // Order matters: computeVisiblePoints fills the window, drawPriceAxis sets the
                // price scale from it, and only then can candles and averages be placed.
                computeVisiblePoints();
                drawPriceAxis(canvas);
                // Reports the first and last visible points on every frame that has data.
                listener.onRangeSelected(visiblePointList.get(0),visiblePointList.get(visiblePointList.size()-1));
                drawCandles(canvas);
                drawMaLines(canvas);
                if(showSubChart){
                    if (curType == IndicatorType.MACD) {
                        drawMacdChart(canvas);
                    } else {
                        drawKdjChart(canvas);
                    }
                }
            }
            surfaceHolder.unlockCanvasAndPost(canvas);

            if (allPointList != null && allPointList.size() > 0) {
                // After the frame is posted, outside the canvas lock, the rightmost visible point
                // is reported as selected.
                listener.onKLineSelected(visiblePointList.get(visiblePointList.size() - 1));
            }
        }
    }

    /**
     * Moves the window by increment slots: toLeft raises scrollOffset, showing points nearer the
     * start of allPointList, otherwise it lowers it. A step leaving the range 0 to size -
     * visibleCount is undone without a redraw, so it is refused rather than clamped: with 100
     * points, 40 visible and offset 58, a left step of 3 gives 61 > 60 and the offset stays 58.
     */
    public void scrollBy(boolean toLeft, int increment) {
        // onCancel runs on every call, even when the window cannot move.
        listener.onCancel();
        // visibleCount comes from the last computeVisiblePoints run; when all points fit there is
        // nothing to scroll.
        if (allPointList.size() > visibleCount) {
            if (toLeft) {
                // 向左滑动
               scrollOffset +=increment;

                if (scrollOffset > allPointList.size() - visibleCount) {
                    scrollOffset -= increment;
                    return;
                }

            } else {
                scrollOffset -= increment;
                // 向右滑动
                if (scrollOffset < 0) {
                    scrollOffset += increment;
                    return;
                }

            }
            redraw();
        }
    }

    /**
     * touchDownX is the anchor for the current scroll step and moves after each step, while
     * touchStartX keeps the press position to tell a tap from a drag.
     */
    float touchDownX = 0;
    float touchCurX;
    float touchCurY;
    float touchDeltaX;
    /**
     * Fingers currently down; two or more means pinch zoom.
     */
    int pointerCount = 0;
    /**
     * Cleared when any extra finger lifts and restored only on the final up, so the finger left
     * after a pinch does not scroll.
     */
    boolean canScroll = true;
    /**
     * Finger distance at the last zoom step, the baseline for the next ratio.
     */
    float pinchSpacing;
    float touchStartX = 0;
    float touchLastX;
    float touchDownY;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchStartX = event.getX();
                touchDownY = event.getY();
                touchCurX = event.getX();
                touchLastX = event.getX();
                touchCurY = event.getY();
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_UP:
                touchLastX = event.getX();
                canScroll = true;
                float xSpan = touchLastX - touchStartX;
                // A release above subTop, over the price area or divider, counts as a tap only if
                // it ends less than one candle slot from where the finger went down; the tap shows
                // the cross line at that x over the current visible points.
                if(event.getY()<subTop){
                    if(Math.abs(xSpan) < candleWidth + 1){
                        crossLineView.setCurPointList(visiblePointList);
                        crossLineView.showCrossLineAt(event.getX());
                        crossLineView.setCanTouch(true);
                        listener.onClick();
                    }
                }else {
                    // Any release over the indicator panel swaps MACD and KDJ, whatever the drag
                    // distance.
                    switchIndicator(IndicatorType.MACD ==curType?IndicatorType.KDJ:IndicatorType.MACD);
                }
                pointerCount = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN://多点触屏
                // Finger distance from PriceChangeCalculator.getTouchSpacing, saved as the zoom
                // baseline.
                pinchSpacing = PriceChangeCalculator.getTouchSpacing(event);
                pointerCount++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                canScroll = false;
                pointerCount--;
                break;
            case MotionEvent.ACTION_MOVE:
                // In portrait, moves go to the default handler and neither scroll nor zoom.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    return super.onTouchEvent(event);
                }
                if (pointerCount >= 2) {
                    float pichSpacing = PriceChangeCalculator.getTouchSpacing(event);

                    // Zooms by the ratio of new to previous spacing only after a change of more
                    // than 1 px, then makes the new spacing the baseline, so each step scales
                    // relative to the last.
                    if (pichSpacing > pinchSpacing + 1f) {//放大
                        zoomBy(pichSpacing / pinchSpacing);
                        pinchSpacing = pichSpacing;
                    }

                    if (pichSpacing < pinchSpacing - 1f) {//缩小
                        zoomBy(pichSpacing / pinchSpacing);
                        pinchSpacing = pichSpacing;
                    }

                } else {
                    if (canScroll) {//2个手指抬起的过渡，此时屏幕上依然有一个手指
                        touchCurX = event.getX();
                        touchCurY = event.getY();
                        touchDeltaX = touchCurX - touchDownX;

                        // Scrolls in whole slots once the finger has moved more than one: with
                        // candleWidth 9 (slot 10) and a 25 px drag right, increment is 2 and
                        // scrollBy(true, 2) runs. The anchor then jumps to the current x, dropping
                        // the 5 px remainder.
                        if (touchDeltaX > (candleWidth+1)) {
                            int increment = (int) (touchDeltaX / (candleWidth+1));
                            scrollBy(true, increment);
                            touchDownX = touchCurX;
                            touchDownY = touchCurY;
                        } else if (touchDeltaX < -(candleWidth+1)) {
                            int increment = (int) (-touchDeltaX / (candleWidth+1));
                            scrollBy(false, increment);
                            touchDownX = touchCurX;
                            touchDownY = touchCurY;
                        }
                    }
                }
                break;
        }
        // Every action except a portrait move returns true, so this view consumes the gesture.
        return true;
    }

    /**
     * Changes the panel type and redraws at once; setCurType changes it without redrawing.
     */
    public void switchIndicator(IndicatorType type){
        this.curType = type;
        redraw();
    }

    /**
     * Scales candle width by v, the pinch ratio. Growth is refused above 30 dp and shrinking below
     * 5 dp, but the limits are checked before multiplying, so one step can pass them: 29 dp times
     * 1.2 gives 34.8 dp. The new pixel width changes visibleCount at the next redraw.
     */
    private void zoomBy(float v){
        // onEnd runs on every zoom step, refused ones included.
        listener.onEnd();
        if(candleSizeDp>30 && v>=1){
            return;
        }else if(candleSizeDp<5 && v<=1){
            return;
        }else {
            candleSizeDp = candleSizeDp*v;
        }
        candleWidth = DensityUtil.dip2px(context,candleSizeDp);
        redraw();
    }

    /**
     * Layout needs the real size, so it is computed here and again on every size change before
     * drawing.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        PriceLog.info("KLineLandscape...surfaceCreated");
        initLayout();
        redraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        PriceLog.info("KLineLandscape...surfaceChanged");
        initLayout();
        redraw();
    }

    /**
     * Nothing is released; later redraws find lockCanvas returning null and draw nothing.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        PriceLog.info("KLineLandscape...surfaceDestroyed");
    }

    /**
     * Recomputes change values across allPointList with PriceChangeCalculator, then repaints.
     */
    public void updatePoints(List<KLinePoint> points){

        PriceChangeCalculator.calculateChangesFromFirst(allPointList);

        redraw();
    }

    /**
     * The field is not assigned here: this view and the list go to a KLineLandscapeLoadTask, which
     * is executed at once.
     */
    public void setAllPointList(List<KLinePoint> allPointList) {
        KLineLandscapeLoadTask task = new KLineLandscapeLoadTask(this,allPointList);
        task.execute();
    }

    public List<KLinePoint> getAllPointList(){
        return allPointList;
    }

    /**
     * Replaces both lists and resets the scroll to the list end without redrawing; the next redraw
     * shows only the grids.
     */
    public void clearData(){
        allPointList = new ArrayList<KLinePoint>();
        visiblePointList = new ArrayList<KLinePoint>();
        scrollOffset = 0;
    }

    /**
     * Registers this view as the cross line's point-selected listener, so its selections reach
     * onItemSelected and then the ChartActionListener.
     */
    public void setView_cross_line(KLineCrossLineView cross_line) {
        cross_line.setOnKPointSelectedListener(this);
        this.crossLineView = cross_line;
    }

    public void setViewPager(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onItemSelected(KLinePoint point) {
        listener.onKLineSelected(point);
    }

    public ChartActionListener getOnViewChangeListener() {
        return listener;
    }

    public void setOnViewChangeListener(ChartActionListener listener) {
        this.listener = listener;
    }

    public IndicatorType getCurType() {
        return curType;
    }

    public void setCurType(IndicatorType curType) {
        this.curType = curType;
    }

    /**
     * Requires the application context to be MyApplication and findCategory to return a category
     * for zuId; the number goes to PriceFormatter with each price label.
     */
    private int getCommodityNumber(){
        return ((MyApplication) context.getApplicationContext()).findCategory(zuId).getSelectedNumber();
    }

    /**
     * Outside data changes trigger a full repaint with the current window and scroll offset.
     */
    @Override
    public void onDataChanged() {
        redraw();
    }

    /**
     * Affects price labels from the next redraw on.
     */
    public void setZuId(int zuId){
        this.zuId = zuId;
    }

}
