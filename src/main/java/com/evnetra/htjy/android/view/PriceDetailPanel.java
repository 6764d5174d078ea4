/*
 * Builds and drives the price detail screen. The constructor finds the header views, inflates a
 * timeline page and a K-line page, links each chart to its crosshair overlay and places both pages
 * in a pager. Callers then push price, timeline and K-line data through the overridden setters.
 * The charts call back into onKLineSelected, onRangeSelected, onEnd, onCancel and onClick, which
 * update the indicator labels, the range times and a three-step gesture tip stored in shared
 * preferences. setupPopupWindow must run before anything that uses popupWindow, listView or
 * adapter.
 */
package com.evnetra.htjy.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.adapter2.CommodityInfoAdapter;
import com.evnetra.htjy.android.adapter2.PagerViewAdapter;
import com.evnetra.htjy.android.entity.Category;
import com.evnetra.htjy.android.entity.CategoryGroup;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;
import com.evnetra.htjy.android.entity.KLinePoint;
import com.evnetra.htjy.android.entity.MarketItem;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.entity.TimeLineEntity;
import com.evnetra.htjy.android.util.DensityUtil;
import com.evnetra.htjy.android.util.PrefsHelper;
import com.evnetra.htjy.android.util.PriceFormatter;
import com.evnetra.htjy.android.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The package-private fields are read directly by DetailTouchListener, PopupAnchorClickListener
 * and StartEndTimeUpdater, so making them private or renaming them breaks those helpers.
 */
public class PriceDetailPanel implements ChartView, ChartActionListener {
    Context context;
    TextView marketNameText;
    TextView timelineTab;
    TextView klineTab;
    TextView priceText;
    TextView changeText;
    TextView changePercentText;
    /**
     * Both page roots are inflated without a parent. setupViewPager adds them in order, which
     * makes the timeline index 0 and the K-line index 1; DetailTouchListener and selectTab rely on
     * that order.
     */
    View timelinePager;
    View klinePager;
    TimeLinePortrait timeLineView;
    KLineLandscape klineView;
    KLineCrossLineView klineCrossLineView;

    TimeLineCrossLineView timeLineCrossLineView;
    private LinearLayout macdLayout;
    private LinearLayout kdjLayout;
    private TextView kTypeText;
    private TextView ma5Text;
    private TextView ma10Text;
    private TextView ma20Text;
    private TextView ma30Text;
    ProgressBar klineProgress;
    ProgressBar timelineProgress;
    TextView startTimeText;
    TextView endTimeText;
    private TextView difText;
    private TextView deaText;
    private TextView macdText;
    private TextView kText;
    private TextView dText;
    private TextView jText;
    /**
     * This handler is bound to the looper of the thread that constructs the panel, and
     * onRangeSelected posts its label updates through it.
     */
    private Handler handler = new Handler();
    /**
     * Passed to every chart view and to PriceFormatter. It is also the key for
     * MyApplication.findCategory, which supplies commodity names, the decimal setting and the
     * market list.
     */
    private int zuId;
    CustomViewPager viewPager;
    PriceEntity priceEntity;
    PopupWindow popupWindow;
    View rootView;
    CommodityInfoAdapter adapter;
    ListView listView;
    Button nameButton;
    ImageButton rotateButton;
    ImageView tipImage;
    /**
     * In-memory copies of the three stored tip flags, loaded by updateTipVisibility and set by the
     * mark methods, so the gesture callbacks can test them without reading preferences.
     */
    boolean zoomTipDone;
    boolean moveTipDone;
    boolean clickTipDone;

    // Shows the first gesture tip (zoom, move, click) that has not been seen yet
    private void updateTipVisibility() {
        tipImage = (ImageView) klinePager.findViewById(ResourceLookup.getViewId("iv_tishi_kline_land"));
        // Reads the same preference file and keys that the mark methods write, so a finished tip
        // stays hidden on later launches.
        PrefsHelper prefsHelper = new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences");
        this.zoomTipDone = prefsHelper.getBoolean(context,"key_tishi_zoom",false);
        this.moveTipDone = prefsHelper.getBoolean(context,"key_tishi_move",false);
        this.clickTipDone = prefsHelper.getBoolean(context,"key_tishi_click",false);
        // The tips follow a fixed order: zoom, then move, then click. For example, if zoom is done
        // but move and click are not, only the move image is shown.
        if(!zoomTipDone) {
            tipImage.setVisibility(View.VISIBLE);
            tipImage.setImageResource(ResourceLookup.getDrawableId("tishi_zoom"));
        } else if(!moveTipDone) {
            tipImage.setVisibility(View.VISIBLE);
            tipImage.setImageResource(ResourceLookup.getDrawableId("tishi_move"));
        } else if(!clickTipDone) {
            tipImage.setVisibility(View.VISIBLE);
            tipImage.setImageResource(ResourceLookup.getDrawableId("tishi_click"));
        } else {
            tipImage.setVisibility(View.GONE);
        }
    }

    /**
     * Switches straight to the move image and sets the cached flag as well as the stored one, so
     * onCancel, which checks zoomTipDone, accepts the move step next.
     */
    private void markZoomTipSeen() {
        tipImage.setVisibility(View.VISIBLE);
        tipImage.setImageResource(ResourceLookup.getDrawableId("tishi_move"));
        zoomTipDone = true;
        PrefsHelper prefsHelper = new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences");
        prefsHelper.putBoolean(context, "key_tishi_zoom", true);
    }

    /**
     * Shows the click image and records the move step; onClick needs both zoomTipDone and
     * moveTipDone before it advances.
     */
    private void markMoveTipSeen() {
        tipImage.setVisibility(View.VISIBLE);
        tipImage.setImageResource(ResourceLookup.getDrawableId("tishi_click"));
        moveTipDone = true;
        PrefsHelper prefsHelper = new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences");
        prefsHelper.putBoolean(context, "key_tishi_move", true);
    }

    /**
     * Last step of the sequence: hides the tip image and stores the click flag, after which
     * updateTipVisibility keeps the image gone.
     */
    private void markClickTipSeen() {
        tipImage.setVisibility(View.GONE);
        clickTipDone = true;
        PrefsHelper prefsHelper = new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences");
        prefsHelper.putBoolean(context, "key_tishi_click", true);
    }
    /**
     * These views are looked up in the K-line page, not the root view. updateIndicators and
     * StartEndTimeUpdater use them, so this must run before either; the constructor calls it last.
     */
    private void bindViews() {
        macdLayout = (LinearLayout) klinePager.findViewById(ResourceLookup.getViewId("layout_macd"));
        kdjLayout = (LinearLayout) klinePager.findViewById(ResourceLookup.getViewId("layout_kdj"));
        kTypeText = (TextView) klinePager.findViewById(ResourceLookup.getViewId("tv_k_type"));
        ma5Text = (TextView) klinePager.findViewById(ResourceLookup.getViewId("tv_ma5"));
        ma10Text = (TextView) klinePager.findViewById(ResourceLookup.getViewId("tv_ma10"));
        ma20Text = (TextView) klinePager.findViewById(ResourceLookup.getViewId("tv_ma20"));
        ma30Text = (TextView) klinePager.findViewById(ResourceLookup.getViewId("tv_ma30"));
        startTimeText = (TextView) klinePager.findViewById(ResourceLookup.getViewId("tv_start_time"));
        endTimeText = (TextView) klinePager.findViewById(ResourceLookup.getViewId("tv_end_time"));
        difText = (TextView) klinePager.findViewById(ResourceLookup.getViewId("tv_dif"));
        deaText = (TextView) klinePager.findViewById(ResourceLookup.getViewId("tv_dea"));
        macdText = (TextView) klinePager.findViewById(ResourceLookup.getViewId("tv_macd"));
        kText = (TextView) klinePager.findViewById(ResourceLookup.getViewId("tv_k"));
        dText = (TextView) klinePager.findViewById(ResourceLookup.getViewId("tv_d"));
        jText = (TextView) klinePager.findViewById(ResourceLookup.getViewId("tv_j"));
    }


    /**
     * Fills the MA labels using PriceFormatter with the category's decimal setting, and the DIF,
     * DEA, MACD, K, D and J labels with two decimals. It then shows whichever panel matches the
     * K-line view's current indicator type.
     */
    private void updateIndicators(KLinePoint kLineEntity) {
        ma5Text.setText("MA5:" + PriceFormatter.formatPrice(context, kLineEntity.getMa5(), getDecimalDigits(), zuId));
        ma10Text.setText("MA10:" + PriceFormatter.formatPrice(context, kLineEntity.getMa10(), getDecimalDigits(), zuId));
        ma20Text.setText("MA20:" + PriceFormatter.formatPrice(context, kLineEntity.getMa20(), getDecimalDigits(), zuId));
        ma30Text.setText("MA30:" + PriceFormatter.formatPrice(context, kLineEntity.getMa30(), getDecimalDigits(), zuId));
        difText.setText("DIF:" + PriceFormatter.formatTwoDecimals(kLineEntity.getDiff()));
        deaText.setText("DEA:" + PriceFormatter.formatTwoDecimals(kLineEntity.getDea()));
        macdText.setText("MACD:" + PriceFormatter.formatTwoDecimals(kLineEntity.getMacd()));
        kText.setText("K:" + PriceFormatter.formatTwoDecimals(kLineEntity.getK()));
        dText.setText("D:" + PriceFormatter.formatTwoDecimals(kLineEntity.getD()));
        jText.setText("J:" + PriceFormatter.formatTwoDecimals(kLineEntity.getJ()));
        // Any indicator type other than MACD or KDJ leaves the visibility of both panels as it
        // was.
        if(klineView.getCurType() == IndicatorType.MACD) {
            macdLayout.setVisibility(View.VISIBLE);
            kdjLayout.setVisibility(View.GONE);
        } else if(klineView.getCurType() == IndicatorType.KDJ) {
            macdLayout.setVisibility(View.GONE);
            kdjLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order of the page list fixes the page indices: 0 is the timeline and 1 is the K-line.
     * Every pager touch then goes through DetailTouchListener.
     */
    private void setupViewPager() {

        viewPager = (CustomViewPager) rootView.findViewById(ResourceLookup.getViewId("viewpager"));
        List<View> viewList = new ArrayList<View>();
        viewList.add(timelinePager);
        viewList.add(klinePager);
        PagerViewAdapter pagerViewAdapter = new PagerViewAdapter(viewList, context);
        viewPager.setAdapter(pagerViewAdapter);
        viewPager.setOnTouchListener(new DetailTouchListener(this));
    }

    @Override
    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.setOnPageChangeListener(listener);
    }

    /**
     * Call after construction, because it needs nameButton and zuId. Call before updateView,
     * setPopupItemClickListener or getIndicatorAdapter, which use the popup, list and adapter
     * created here.
     */
    public void setupPopupWindow() {
        List<CommodityInfoEntity> items = collectCommodities();
        nameButton.setOnClickListener(new PopupAnchorClickListener(this));
        int width = DensityUtil.dpToPx(context, 200);
        int height = DensityUtil.dpToPx(context, 250);
        // With fewer than five commodities the popup wraps its content. Five or more keep the
        // fixed 250dp height, so for example twelve rows scroll inside it.
        if (items.size() < 5) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        popupWindow = new PopupWindow(LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("pricedetailactivity_popupwindow"), null),
                width,
                height);
        // The transparent background, together with outside-touchable, lets a tap outside the
        // popup dismiss it. Focusable lets the popup take key input such as Back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        listView = (ListView) popupWindow.getContentView().findViewById(ResourceLookup.getViewId("listview"));
        adapter = new CommodityInfoAdapter(context, items);
        listView.setAdapter(adapter);
    }

    /**
     * Flattens the commodities of every market in every group of the category, leaving out markets
     * whose status is not 0.
     */
    private List<CommodityInfoEntity> collectCommodities() {
        MyApplication myApp = (MyApplication) context.getApplicationContext();
        List<CommodityInfoEntity> ret = new ArrayList<CommodityInfoEntity>();
        for (CategoryGroup jz : myApp.findCategory(zuId).getGroups()) {
            List<MarketItem> markets = jz.getMarketItems();
            // Markets with a non-zero status are collected first and removed afterwards, because
            // removing them during the for-each loop would throw ConcurrentModificationException.
            List<MarketItem> falseMarket = new ArrayList<MarketItem>();
            for (MarketItem market : markets) {
                if (market.getStatus() != 0) {
                    falseMarket.add(market);
                }
            }
            // The removal acts on the list that getMarketItems returned, not on a local copy made
            // here.
            markets.removeAll(falseMarket);
            for (MarketItem item : markets) {
                for (CommodityInfoEntity cie : item.getCommodities()) {
                    ret.add(cie);
                }
            }
        }
        return ret;
    }

    /**
     * Only dismisses the commodity popup, so setupPopupWindow must already have created
     * popupWindow.
     */
    @Override
    public void updateView() {
        popupWindow.dismiss();
    }

    @Override
    public void setTabClickListener(View.OnClickListener listener) {
        timelineTab.setOnClickListener(listener);
        klineTab.setOnClickListener(listener);
    }

    /**
     * Stores the entity, shows the commodity name, passes reference prices to the timeline
     * crosshair, then formats the price, the change and the change percent and colours them.
     */
    @Override
    public void updatePrice(final PriceEntity priceEntity) {
        this.priceEntity = priceEntity;
        MyApplication myApp = (MyApplication) context.getApplicationContext();
        CommodityInfoEntity commodity = myApp.findCategory(zuId).findCommodity(priceEntity.getNumber());
        nameButton.setText(commodity.getName());
        timeLineCrossLineView.setHighPrice(priceEntity.getClosePrice());
        timeLineCrossLineView.setLowPrice(priceEntity.getSettlePrice());
        priceText.setText(PriceFormatter.formatPrice(this.context,priceEntity.getOpenPrice(),priceEntity.getNumber(),zuId));
        // zT holds the upper-limit value used as the reference price. A value of 0 means there is
        // no reference, so both change fields show "--" instead of dividing by zero.
        double zT = priceEntity.getUpperLimit();
        if (zT == 0) {
            changeText.setText("--");
            changePercentText.setText("--");
        } else {
            // Example: an open price of 105 against an upper limit of 100 gives a change of 5 and
            // a percent of 5 / 100 * 100 = 5, which goes to formatSignedPercent.
            double change = priceEntity.getOpenPrice() - priceEntity.getUpperLimit();
            changeText.setText(PriceFormatter.formatPrice(this.context,change,priceEntity.getNumber(),this.zuId));

            double changePercent = change / priceEntity.getUpperLimit() * 100;
            String percentStr = PriceFormatter.formatSignedPercent(changePercent);
            changePercentText.setText(percentStr);
        }

        // The colour compares against zT even when it is 0: an equal price is white, a higher one
        // red and a lower one green. With no reference, any positive price is red.
        if (priceEntity.getOpenPrice() == zT) {
            priceText.setTextColor(context.getResources().getColor(android.R.color.white));
            changeText.setTextColor(context.getResources().getColor(android.R.color.white));
            changePercentText.setTextColor(context.getResources().getColor(android.R.color.white));
        } else if (priceEntity.getOpenPrice() > zT) {
            priceText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_big")));
            changeText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_small")));
            changePercentText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_small")));
        } else {
            priceText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_big")));
            changeText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_small")));
            changePercentText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_small")));
        }
        timeLineCrossLineView.setYesterdayClosePrice(priceEntity.getUpperLimit());
        timeLineCrossLineView.setTodayOpenPrice(priceEntity.getLowerLimit());
        MyApplication application = (MyApplication) context.getApplicationContext();
        // Scans every category in the price data and sets the market label from each one whose id
        // equals the commodity's market number. If several match, the last one wins; if none
        // match, the label keeps its old text.
        for (Category category : application.getPriceData().getContent().getCategories()) {
            if(application.findCategory(zuId).findCommodity(priceEntity.getNumber()).getMarketNumber() == category.getId()) {
                marketNameText.setText("-" + category.getName() + "-");
            }
        }
    }

    @Override
    public void refresh() {
        timeLineView.drawAll();
    }

    /**
     * true shows page 1 (the K-line) and false shows page 0 (the timeline). Scrolling on the
     * custom pager is re-enabled before the switch, and the tab backgrounds are updated to match.
     */
    @Override
    public void selectTab(boolean isMinuteTabSelected) {
        viewPager.setCanScroll(true);
        if (isMinuteTabSelected) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        updateTabBackground(isMinuteTabSelected);
    }

    /**
     * Clears the old data first, so the new list replaces the chart contents. updateKLine, by
     * contrast, passes its set to updatePoints without clearing.
     */
    @Override
    public void setPoints(List<KLinePoint> priceList) {
        resetKLine();
        klineView.setAllPointList(priceList);
    }

    @Override
    public void updateKLine(List<KLinePoint> set) {
        klineView.updatePoints(set);
    }

    public void resetKLine() {
        klineView.clearData();
    }

    @Override
    public void setPopupItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    @Override
    public void onKLineSelected(KLinePoint point) {
        updateIndicators(point);
    }

    /**
     * Posts the label update through handler instead of setting the text here, so it runs on the
     * handler's looper after the current callback returns.
     */
    @Override
    public void onRangeSelected(KLinePoint startEntity, KLinePoint endEntity) {
        handler.post(new StartEndTimeUpdater(this, startEntity, endEntity));
    }

    /**
     * Returns the last point of the full list, not the point under the crosshair. Returns null
     * when the list is null or empty.
     */
    @Override
    public KLinePoint getSelectedKLine() {
        List<KLinePoint> points = klineView.getAllPointList();
        if(points == null || points.size() == 0) {
            return null;
        }
        return points.get(points.size() - 1);
    }

    /**
     * The null checks let this run even if a crosshair view was not found in its page layout.
     */
    @Override
    public void clearData() {
        if (timeLineCrossLineView != null) {
            timeLineCrossLineView.clearCross();
        }
        if (klineCrossLineView != null) {
            klineCrossLineView.clearCross();
        }
    }

    @Override
    public CustomViewPager getViewPager() {
        return viewPager;
    }

    /**
     * The order of steps matters. Each chart view is found before its zuId is set and before the
     * crosshairs are linked. updateTipVisibility needs klinePager and context. setupViewPager
     * needs both pages. bindViews runs last, filling the indicator fields.
     */
    public PriceDetailPanel(Context context, View rootView, Handler handler, int zuId) {
        this.zuId = zuId;
        this.rootView = rootView;
        this.context = context;
        marketNameText = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_market_name"));
        timelineTab = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_timeline"));
        klineTab = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_kline"));
        priceText = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_price"));
        changeText = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_change"));
        changePercentText = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_change_percentage"));
        LayoutInflater inflater = LayoutInflater.from(context);
        timelinePager = inflater.inflate(ResourceLookup.getLayoutId("pricedetailactivity_pager_timeline"), null);
        klinePager = inflater.inflate(ResourceLookup.getLayoutId("pricedetailactivity_pager_kline"), null);
        timeLineView = (TimeLinePortrait) timelinePager.findViewById(ResourceLookup.getViewId("view_time_portrait"));
        timeLineView.setZuId(zuId);
        klineView = (KLineLandscape) klinePager.findViewById(ResourceLookup.getViewId("view_k_portrait"));
        klineView.setZuId(zuId);
        // Must come after klinePager is inflated, because the tip image is looked up inside that
        // page.
        updateTipVisibility();
        klineView.setOnViewChangeListener(this);
        klineCrossLineView = (KLineCrossLineView) klinePager.findViewById(ResourceLookup.getViewId("view_cross_line_k"));
        klineCrossLineView.setZuId(zuId);
        timeLineCrossLineView = (TimeLineCrossLineView) timelinePager.findViewById(ResourceLookup.getViewId("view_cross_line_time"));
        timeLineCrossLineView.setZuId(zuId);
        // Links each chart to the crosshair overlay from its own page, the same overlays
        // DetailTouchListener sends touches to.
        klineView.setView_cross_line(klineCrossLineView);
        timeLineView.setTimeLineCrossLineView(timeLineCrossLineView);
        setupViewPager();
        klineProgress = (ProgressBar) klinePager.findViewById(ResourceLookup.getViewId("progressBar"));
        // Both pages use the same progress bar id, so each bar is looked up in its own page rather
        // than the root view.
        timelineProgress = (ProgressBar) timelinePager.findViewById(ResourceLookup.getViewId("progressBar"));
        rotateButton = (ImageButton) rootView.findViewById(ResourceLookup.getViewId("ib_screen_rotation"));
        nameButton = (Button) rootView.findViewById(ResourceLookup.getViewId("btn_name"));
        bindViews();
    }

    @Override
    public void setTimeLineEntity(TimeLineEntity timeLineEntity) {
        timeLineView.setTimeLineEntity(timeLineEntity);
    }

    @Override
    public void updateTimeLine(TimeLineEntity timeLineEntity) {
        timeLineView.updateEntity(timeLineEntity);
    }

    public ImageButton getRotateButton() {
        return rotateButton;
    }

    /**
     * true marks the right (K-line) tab as selected and false the left (timeline) tab, matching
     * the pages selectTab shows.
     */
    @Override
    public void updateTabBackground(boolean isMinuteTabSelected) {
        if (isMinuteTabSelected) {
            timelineTab.setBackgroundResource(ResourceLookup.getDrawableId("drawer_btn_left"));
            klineTab.setBackgroundResource(ResourceLookup.getDrawableId("drawer_btn_right_selected"));
        } else {
            timelineTab.setBackgroundResource(ResourceLookup.getDrawableId("drawer_btn_left_selected"));
            klineTab.setBackgroundResource(ResourceLookup.getDrawableId("drawer_btn_right"));
        }
    }

    /**
     * Hides the K-line progress bar when the chart reports a start.
     */
    @Override
    public void onStart() {
        klineProgress.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        timeLineView.drawEmpty();
    }

    @Override
    public void resetView() {
        timeLineView.recalcPoints();
    }

    /**
     * Reads the category's selected number on every call, so a change made in MyApplication takes
     * effect at the next indicator update.
     */
    private int getDecimalDigits() {
        MyApplication myApp = (MyApplication) context.getApplicationContext();
        return myApp.findCategory(zuId).getSelectedNumber();
    }

    @Override
    public List<KLinePoint> getKLineList() {
        return klineView.getAllPointList();
    }

    /**
     * forKline picks the K-line page's bar and false picks the timeline's; hideProgress reverses
     * it with the same choice.
     */
    @Override
    public void showProgress(boolean forKline) {
        if(forKline) {
            klineProgress.setVisibility(View.VISIBLE);
        } else {
            timelineProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress(boolean forKline) {
        if(forKline) {
            klineProgress.setVisibility(View.GONE);
        } else {
            timelineProgress.setVisibility(View.GONE);
        }
    }

    /**
     * onEnd completes the zoom step. It is the first of three steps that advance only in order:
     * onCancel completes move only after zoom, and onClick completes click only after both.
     * Callbacks that arrive out of order do nothing; for example, an onClick before any zoom
     * leaves the tip unchanged.
     */
    @Override
    public void onEnd() {
        if(!zoomTipDone) {
            markZoomTipSeen();
        }
    }

    @Override
    public void onCancel() {
        // A move completed before zoom is ignored, and so is a repeat once move is done.
        if(zoomTipDone && !moveTipDone) {
            markMoveTipSeen();
        }
    }

    @Override
    public void onClick() {
        // Fires at most once, because clickTipDone stays true after markClickTipSeen.
        if(zoomTipDone && moveTipDone && !clickTipDone) {
            markClickTipSeen();
        }
    }

    @Override
    public CommodityInfoAdapter getIndicatorAdapter() {
        return adapter;
    }

    @Override
    public void hideLoading() {
        // Guarded because klineView is null if the K-line page layout lacks that view.
        if(klineView != null) {
            klineView.redrawBackground();
        }
    }
}
