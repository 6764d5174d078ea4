/*
 * Shows live price detail for one commodity, chosen by the PriceEntity passed in the starting
 * Intent, on a two-page chart: page 0 is the time line (fenshi) and page 1 is the K-line for the
 * selected cycle. The chart is a PriceDetailPanel in landscape and a PriceDetailView in portrait,
 * and rotation rebuilds it while keeping the page. The selected commodity number and the cycle are
 * stored on the app's category for the platform, so every loader reads them from there rather than
 * from fields. Price broadcasts reach handleMessage through the handler while the activity is
 * started, and one Timer runs two refresh tasks every second. K-line data comes from KLineCache
 * when a usable cache exists, and otherwise from tasks queued with addTask.
 */
package com.evnetra.htjy.android.activity.price;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.KLineCache;
import com.evnetra.htjy.android.activity.AsyncTaskActivity;
import com.evnetra.htjy.android.account.PacketCodec;
import com.evnetra.htjy.android.activity.trade.QuickBuySaleActivity;
import com.evnetra.htjy.android.entity.AccountEntity;
import com.evnetra.htjy.android.entity.Category;
import com.evnetra.htjy.android.entity.CategoryItem;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;
import com.evnetra.htjy.android.entity.CycleEntity;
import com.evnetra.htjy.android.entity.DateTimeParts;
import com.evnetra.htjy.android.entity.HoldPosition;
import com.evnetra.htjy.android.entity.KLinePoint;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.entity.TimeLineEntity;
import com.evnetra.htjy.android.receiver.PriceBroadCastReceiver;
import com.evnetra.htjy.android.util.DateUtils;
import com.evnetra.htjy.android.util.PrefsHelper;
import com.evnetra.htjy.android.util.TradeViewHelper;
import com.evnetra.htjy.android.view.ChartView;
import com.evnetra.htjy.android.view.PriceDetailPanel;
import com.evnetra.htjy.android.view.PriceDetailView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PriceDetailActivity extends AsyncTaskActivity
{
    Context context;
    PriceEntity currentPrice;
    private Timer timer;
    private Handler handler;
    private PriceBroadCastReceiver priceReceiver;
    /**
     * Maps each of the five cycle text views by its cycle value, and holds two sentinel keys: the
     * currently selected view and a view waiting to become selected once its data loads.
     */
    SparseArray<View> cycleViews;
    List<PriceEntity> priceList;
    Boolean isBuy;
    ChartView chartView;
    
    /**
     * True while the time line is the chosen mode; showPrice uses it to pick between loadTimeLine
     * and loadCurrentKline.
     */
    boolean isFenshi = true;
    boolean hasRamTimeLine = false;
    boolean isTimeLine;
    boolean hasKlineData;
    boolean isKlineCached = false;

    KLineCache dataRequester;
    PacketCodec responseParser;

    /**
     * Number of cycle text views, pricedetail_kline_cycle1 to pricedetail_kline_cycle5;
     * initCycleViews reads cycle indexes 0 to 4, so the category needs at least five cycles.
     */
    private static final int __CYCLE_COUNT = 5;
    
    // ------------------------------------
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The handler must exist before the landscape panel and the receiver are built, because
        // both are given it.
        initHandler();

        // readIntent
        currentPrice = getIntent().getParcelableExtra("PriceDetailActivity.KEY_CURRENT_PRICE_ENTITY");
        // priceList starts as the category's list and is replaced by each matching price
        // broadcast.
        priceList = app.findCategory(currentPrice.getPlatformNumber()).getPrices();
        app.findCategory(currentPrice.getPlatformNumber()).setSelectedNumber(currentPrice.getNumber());

        // The starting cycle is written to the category before any view is built; loadCurrentKline
        // sends cycles of 6 and above down the cache-first path.
        setCycle((short) 6);

        context = this;
        dataRequester = new KLineCache();
        responseParser = new PacketCodec();
        View root = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("pricedetailactivity"),
                null);

        setContentView(root);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            chartView = new PriceDetailPanel(context, root, handler, currentPrice.getPlatformNumber());
            ((PriceDetailPanel)chartView).setupPopupWindow();
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            chartView = new PriceDetailView(context, root, currentPrice.getPlatformNumber());
            ((PriceDetailView)chartView).setupPopup();
        }
        // Must run after chartView is assigned, because bindCycle5Popup reads the chart's view
        // pager.
        initCycleViews();
        bindClickListeners();
        chartView.setPageChangeListener(new PriceDetailPageChangeListener(this));
        chartView.updatePrice(currentPrice);

        // Setup receiver
        initReceiver();

        bindKlineListener();
        // Both timer tasks share one Timer: startPriceTimer creates it, and startTimeLineTimer's
        // null check then reuses it, so stopTimers cancels both together.
        startPriceTimer();
        startTimeLineTimer();
        bindFenshiListener();

        // On a fresh start the time line is loaded here; after recreation, onRestoreInstanceState
        // loads it only if page 0 is restored.
        if (savedInstanceState == null)
        {
            loadTimeLine(app.findCategory(currentPrice.getPlatformNumber()).getSelectedNumber());
        }

        checkRotateTip();
    }

    /**
     * Shows the rotate hint only in portrait, and only while the preference flag is still false.
     */
    private void checkRotateTip()
    {
        PrefsHelper prefs = new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences");
        boolean hasPassRotate = prefs.getBoolean(context, "key_tishi_rotate", false);

        PriceLog.info("-------------------------hasPassRotate = " + hasPassRotate);
        if (!hasPassRotate && chartView instanceof PriceDetailView)
        {
            // 显示提示
            ((PriceDetailView)chartView).showTips();
        }
    }

    private static final String KEY_CURRENT_ITEM = "PriceDetailActivity.KEY_CURRENT_ITEM";

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Page index 0 is the time line and 1 is the K-line; the same index is restored below.
        int curItem = chartView.getViewPager().getCurrentItem();
        outState.putInt(KEY_CURRENT_ITEM, curItem);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState)
    {
        super.onRestoreInstanceState(savedState);
        int item = savedState.getInt(KEY_CURRENT_ITEM);
        chartView.getViewPager().setCurrentItem(item);
        // Only the time-line page reloads on restore; the K-line page is left to its own
        // listeners.
        if (item == 0)
        {
            loadTimeLine(app.findCategory(currentPrice.getPlatformNumber()).getSelectedNumber());
        }
    }

    /**
     * Replaces the whole layout for the new orientation and then restores state onto the fresh
     * views: the pager page, the cycle selection, the price shown and the chart data.
     */
    private void rebuildView(boolean isPortrait)
    {
        int currentItem = chartView.getViewPager().getCurrentItem();

        View root = LayoutInflater.from(this.context).inflate(ResourceLookup.getLayoutId("pricedetailactivity"), null);

        setContentView(root);
        if (isPortrait)
        {
            chartView = new PriceDetailView(this.context, root, currentPrice.getPlatformNumber());
            ((PriceDetailView)chartView).setupPopup();
        }
        else
        {
            chartView = new PriceDetailPanel(this.context, root, handler, currentPrice.getPlatformNumber());
            ((PriceDetailPanel)chartView).setupPopupWindow();
        }

        bindClickListeners();
        chartView.setPageChangeListener(new PriceDetailPageChangeListener(this));
        chartView.getViewPager().setCurrentItem(currentItem);
        rebuildCycleViews(currentItem);
        int commodityIndex = app.findCategory(currentPrice.getPlatformNumber()).getSelectedNumber();
        CommodityInfoEntity localCommodity = app.findCategory(currentPrice.getPlatformNumber())
                .findCommodity(commodityIndex);
        // Fallback built from the commodity's name and number, used when priceList has no entry
        // for the selected number.
        PriceEntity priceEntity = new PriceEntity(localCommodity.getName(), localCommodity.getNumber(),
                currentPrice.getPlatformNumber());
        if (priceList != null)
        {
            for (int i = 0; i < priceList.size(); i++)
            {
                // Picks the latest broadcast price for the selected commodity, so the rebuilt view
                // shows current figures rather than the entity from the Intent.
                if (priceList.get(i).getNumber() == commodityIndex)
                {
                    priceEntity = priceList.get(i);
                    break;
                }
            }
        }

        chartView.updatePrice(priceEntity);
        bindKlineListener();
        bindFenshiListener();
        chartView.getViewPager().setCurrentItem(currentItem);

        // Page 0 reloads the time line (from the RAM cache if present) and page 1 reloads the
        // K-line, and the mode flags are set to match.
        if (currentItem == 0)
        {
            loadTimeLine(app.findCategory(priceEntity.getPlatformNumber()).getSelectedNumber());
            isTimeLine = true;
            hasKlineData = false;
        }
        else if (currentItem == 1)
        {
            loadCurrentKline();
            isTimeLine = false;
            hasKlineData = true;
        }
    }

    /**
     * Portrait binds its five buttons to one shared click listener; landscape binds only the
     * rotate button.
     */
    private void bindClickListeners()
    {
        if (chartView instanceof PriceDetailView)
        {
            PriceDetailClickListener _clickListener = new PriceDetailClickListener(this);
            ((PriceDetailView)chartView).getBackButton().setOnClickListener(_clickListener);
            ((PriceDetailView)chartView).getQuickBuyButton().setOnClickListener(_clickListener);
            ((PriceDetailView)chartView).getQuickSaleButton().setOnClickListener(_clickListener);
            ((PriceDetailView)chartView).getRotationButton().setOnClickListener(_clickListener);
            ((PriceDetailView)chartView).getRefreshButton().setOnClickListener(_clickListener);
        }
        else
        {
            ((PriceDetailPanel)chartView).getRotateButton().setOnClickListener(new PortraitClickListener(this));
        }
    }

    private static final int REQUEST_CODE_QUICK_BUY = 2;

    /**
     * Turns the selected commodity into an AccountEntity stored as the app's user info. Commodity
     * entries with the selected number are collected, and for each one the price-data categories
     * whose id equals its market number contribute the items whose index equals its env and whose
     * status is non-zero.
     */
    final void saveCommodityInfo()
    {
        int currentCode = app.findCategory(currentPrice.getPlatformNumber()).getSelectedNumber();

        List<CommodityInfoEntity> commodityInfoList = app.findCategory(currentPrice.getPlatformNumber())
                .getItems();
        List<CommodityInfoEntity> commodityInfo = new ArrayList<CommodityInfoEntity>();
        for (CommodityInfoEntity entity : commodityInfoList)
        {
            if (entity.getNumber() == currentCode)
            {
                commodityInfo.add(entity);
            }
        }
        
        Category category = new Category();
        List<Category> categoryList = app.getPriceData().getContent().getCategories();
        List<CategoryItem> itemList = new ArrayList<CategoryItem>();
        
        for (CommodityInfoEntity entity : commodityInfo)
        {
            for (Category cat : categoryList)
            {
                if(cat.getId() == entity.getMarketNumber())
                {
                    // When several categories match, the id of the last match wins; with no match
                    // the id keeps the new Category's default.
                    category.setId(cat.getId());
                    for (CategoryItem item : cat.getItems())
                    {
                        if(item.getIndex() == entity.getEnv() && item.getStatus() != 0)
                            itemList.add(item);
                    }
                }
            }
        }
        category.setItems(itemList);
        
        AccountEntity entity = new AccountEntity();
        // At least one commodity must match the selected number, otherwise get(0) throws
        // IndexOutOfBoundsException; only the first match supplies the name and selected flag.
        entity.setName(commodityInfo.get(0).getCode());
        entity.setDetail(category);
        entity.setSelected(commodityInfo.get(0).isSelected());
        PriceLog.debug("code:" + entity.getName() + ", isIgnore = " + entity.isSelected());
        app.setUserInfo(entity);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Orientation values other than landscape or portrait leave the current view as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            // Landscape
            rebuildView(false);
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            // Portrait
            rebuildView(true);
    }

    private void bindFenshiListener()
    {
        PriceDetailItemClickListener _listener = new PriceDetailItemClickListener(this);
        chartView.setPopupItemClickListener(_listener);
    }

    /**
     * Switches the shown commodity: it clears both mode flags and the chart, then reloads data for
     * whichever mode isFenshi selects.
     */
    void showPrice(PriceEntity priceEntity)
    {
        hasKlineData = false;
        isTimeLine = false;

        chartView.updatePrice(priceEntity);

        // setupFavoriteButton exists only on the portrait PriceDetailView, hence the orientation
        // check before the cast.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            ((PriceDetailView)chartView).setupFavoriteButton();
        }

        chartView.clearData();
        chartView.showLoading();
        chartView.hideLoading();

        if (isFenshi)
        { // time line
            loadTimeLine(priceEntity.getNumber());
        }
        else
        {
            loadCurrentKline();
        }
    }

    private void bindKlineListener()
    {
        ChartModeClickListener _listener = new ChartModeClickListener(this);
        chartView.setTabClickListener(_listener);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so prices arrive only while the
        // activity is visible and every register call has a matching unregister.
        registerReceiver(priceReceiver, new IntentFilter("PriceActivity.ACTION_ALL_COMMODITY_PRICE"));
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        unregisterReceiver(priceReceiver);
    }

    private void initHandler()
    {
        if (handler == null)
            handler = new PriceDetailHandler(this);
    }

    private final static int MSG_ALL_COMMODITY_PRICE = 1;

    /**
     * Message 1 carries an ArrayList of PriceEntity for one platform. Empty lists and lists whose
     * first entry belongs to another platform are ignored; otherwise the list replaces priceList
     * and the entry whose number equals the selected commodity is shown. For example, with
     * selected number 7 and entries numbered 3, 7 and 9, only the entry numbered 7 updates the
     * view.
     */
    void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case MSG_ALL_COMMODITY_PRICE:
            ArrayList<PriceEntity> prices = (ArrayList<PriceEntity>)msg.obj;
            if (prices == null || prices.size() == 0)
                return;
            
            if (prices.get(0).getPlatformNumber() != currentPrice.getPlatformNumber())
                return;
            
                priceList = (ArrayList<PriceEntity>)msg.obj;
            // update view of current price.
            int commodityIndex = app.findCategory(currentPrice.getPlatformNumber()).getSelectedNumber();

            for (int i = 0; i < priceList.size(); i++)
            {
                if (priceList.get(i).getNumber() == commodityIndex)
                {
                    chartView.updatePrice(priceList.get(i));
                    break;
                }
            }
            
            break;
        }
    }

    private void initReceiver()
    {
        priceReceiver = new PriceBroadCastReceiver(handler);
    }

    /**
     * The RAM cache is keyed by the category's selected number, while the server task is given the
     * number argument; callers pass the selected number or the number of the price being shown.
     */
    void loadTimeLine(int number)
    {
        TimeLineEntity entity = getTimeLineMap().get(
                app.findCategory(currentPrice.getPlatformNumber()).getSelectedNumber());

        // A cached time line is drawn immediately and no request is made; an empty or missing one
        // queues TimelineLoadTask.
        if (entity != null && entity.getPointCount() > 0)
        { // 内存有缓存分时
            PriceLog.debug("getting timeLine from ram ch...");
            chartView.setTimeLineEntity(entity);
            hasRamTimeLine = true;
            isTimeLine = true;
            chartView.refresh();
        }
        else
        { // 从服务器取数据
            PriceLog.debug("getting timeLine from server...");
            addTask(new TimelineLoadTask(this, number));
        }
    }

    public SparseArray<TimeLineEntity> getTimeLineMap()
    {
        return app.findCategory(currentPrice.getPlatformNumber()).getTimeLineMap();
    }

    /**
     * 更新新的分时，追加数据模式
     */
    final void autoRefreshTimeLine()
    {
        // Does nothing unless a cached time line with at least one point exists, because the
        // request is anchored on its last point.
        TimeLineEntity timeLine = getTimeLineMap().get(
                app.findCategory(currentPrice.getPlatformNumber()).getSelectedNumber());
        if (timeLine != null && timeLine.getPoints() != null && timeLine.getPoints().size() > 0)
        {
            List<DateTimeParts> dateTimePartss = timeLine.getPoints();
            DateTimeParts lastDtp = dateTimePartss.get(dateTimePartss.size() - 1);

            // Builds a long of the date digits followed by a four-digit HHmm; for example,
            // hourMinute 930 is padded to "0930", so the minutes keep their place instead of
            // shifting the digits.
            String dateTimeString = lastDtp.getDate() + "";

            if (lastDtp.getHourMinute() < 1000)
            {
                dateTimeString += String.format("%04d", lastDtp.getHourMinute());
            }
            else
                dateTimeString += lastDtp.getHourMinute();

            long dateTime = Long.parseLong(dateTimeString);

            // The call is synchronous and returns raw bytes, or null on failure, which is only
            // logged.
            byte[] responseData = dataRequester.getTimeLineSync(context, 1,
                    app.findCategory(currentPrice.getPlatformNumber()).getSelectedNumber(), (short) 1, dateTime,
                    1, 1322, currentPrice.getPlatformNumber());

            if (responseData == null)
            {
                PriceLog.error("autoRefreshTimeLine, responseData == null");
            }
            else
            {
                ByteBuffer bb = ByteBuffer.wrap(responseData);

                // Parsing the header advances the buffer, so parseTimeLine then reads the body
                // that follows it.
                HoldPosition hp = responseParser.parseHeader(bb);
                if (hp.getErrorCode() == 0)
                {
                    TimeLineEntity newTimeLine = dataRequester.parseTimeLine(bb);
                    // A reply for a commodity that is no longer selected is dropped, so a late
                    // response cannot append points to another commodity's chart.
                    if (newTimeLine.getCode() == app.findCategory(currentPrice.getPlatformNumber())
                            .getSelectedNumber())
                    { // 新收到的分时更新和现在显示的商品一致。追加一条新数据
                        chartView.updateTimeLine(newTimeLine);
                    }
                }
                else if (hp.getErrorCode() == 1001)
                {
                    // Error code 1001 posts PriceDetailRefreshRunnable through the handler instead
                    // of touching the views from here.
                    handler.post(new PriceDetailRefreshRunnable(this));
                }
            }
        }
    }

    /**
     * Decides whether the K-line cache for the current cycle, commodity and platform is still
     * valid. The stored refresh time (0 when none was saved) is compared with
     * DateUtils.getTradingDayStart(): a stored time at or after that start, together with an
     * existing cache, means the cache is used; no cache means a request; a cache with an older
     * time is deleted and then requested again.
     */
    private void loadKlineWithRefresh()
    {

        int number = app.findCategory(currentPrice.getPlatformNumber()).getSelectedNumber();

        final PrefsHelper prefs = new PrefsHelper(context, "Htjy_Commodity_SharedPreferences");
        long historyClearTime = prefs.getLong(context, prefs.refreshTimeKey(getCurrentCycle(), number, currentPrice.getPlatformNumber()), 0L);
        long klineExpireTime = DateUtils.getTradingDayStart();

        boolean hasKlineCached = dataRequester.hasKLine(context, number, getCurrentCycle(),
                currentPrice.getPlatformNumber());

        if (historyClearTime >= klineExpireTime && hasKlineCached)
        { // 缓存清空时间不再一个kline清空周期里面，且kline缓存存在
            List<KLinePoint> list = dataRequester.loadKLine(context, number,
                    getCurrentCycle(), currentPrice.getPlatformNumber());

            chartView.setPoints(list);
            hasKlineData = true;
            selectCycleView();
            isKlineCached = true;
        }
        else if (!hasKlineCached)
        { // kline缓存不存在
            requestKline(number);
        }
        else
        { // 在一个kline清空周期里。kline缓存存在
            dataRequester.deleteKLine(context, number, getCurrentCycle(),
                    currentPrice.getPlatformNumber());
            requestKline(number);
        }
    }

    /**
     * Used for cycles of 6 and above: any existing cache is used without an age check, and only a
     * missing cache triggers Load3000KLineTask.
     */
    private void loadKlineFromCache()
    {

        int number = app.findCategory(currentPrice.getPlatformNumber()).getSelectedNumber();

        boolean hasKlineCached = dataRequester.hasKLine(context, number, getCurrentCycle(),
                currentPrice.getPlatformNumber());

        if (hasKlineCached)
        { // kline缓存存在
            List<KLinePoint> list = dataRequester.loadKLine(context, number,
                    getCurrentCycle(), currentPrice.getPlatformNumber());

            chartView.setPoints(list);
            hasKlineData = true;
            isKlineCached = true;
            selectCycleView();
        }
        else
        { 
            requestKlineFromServer(number);
        }
    }

    final void loadCurrentKline()
    {
        // For example, cycle 6 goes to loadKlineFromCache, while cycle 2 goes through the
        // trading-day expiry check in loadKlineWithRefresh.
        if (getCurrentCycle() >= 6)
        {
            loadKlineFromCache();
        }
        else
        { // 其他周期
            loadKlineWithRefresh();
        }
    }

    private void requestKline(int commodityName)
    {
        short cycle = getCurrentCycle();

        addTask(new KLineLoadTask(this, commodityName, cycle));
    }

    private void startPriceTimer()
    {
        timer = new Timer();
        AutoRefreshKLineTask refreshTask = new AutoRefreshKLineTask(this);
        // The first run comes after 500 ms, then it runs every 1000 ms on the Timer's own thread.
        timer.schedule(refreshTask, 500, 1000);
    }

    private void startTimeLineTimer()
    {
        if (timer == null)
            timer = new Timer();
        PeriodicRefreshTask refreshTask = new PeriodicRefreshTask(this);
        timer.schedule(refreshTask, 500, 1000);
    }

    final void requestRefresh()
    {
        addTask(new ProgressDialogTask(this));
    }

    /**
     * cancel drops every task scheduled on the shared Timer, and purge removes them from its
     * queue.
     */
    private void stopTimers()
    {
        if (timer != null)
        {
            timer.cancel();
            timer.purge();
        }
    }

    private void requestKlineFromServer(int commodityName)
    {
        short cycle = getCurrentCycle();
        addTask(new Load3000KLineTask(this, commodityName, cycle));
    }

    /**
     * Queues LoadAllKLineTask for the given number with the current cycle.
     */
    final void requestTimeLine(int number)
    {
        short cycle = getCurrentCycle();

        addTask(new LoadAllKLineTask(this, number, cycle));  
    }

    @Override
    public void onBackPressed()
    {
        // In landscape, Back forces portrait instead of leaving; only from portrait does it return
        // RESULT_OK and finish.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
            setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops both periodic tasks so they no longer call into a destroyed activity.
        stopTimers();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        case 5:
            // Only request code 5 with result code 1 opens quick buy; every other result is passed
            // straight to the superclass.
            if (resultCode == 1)
            {
                openQuickBuy();
            }
            break;

        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Opens the quick buy or sell screen for the selected commodity. saveCommodityInfo must run
     * first because the check reads the category it stores in user info: the category id must
     * equal the app's platform number, and one of its items must have the app's env number as its
     * index.
     */
    public void openQuickBuy()
    {
        saveCommodityInfo();
        Category category = app.getUserInfo().getDetail();
        Boolean canOpenQuickBuy = false;
        //判断当前所选平台是否与当前所选商品一致
        if (category.getId() == app.getPlatformNumber())
        {
            //判断当前要加自选的商品 与所选交易平台包含的商品集 是否一致
            for (CategoryItem item : category.getItems())
            {
                if (item.getIndex() == app.getEnvirNumber())
                {
                    canOpenQuickBuy = true;
                }
            }
        }
        if(canOpenQuickBuy)
        {
            Boolean isPosition = false;
            int commodityIndex = app.findCategory(currentPrice.getPlatformNumber()).getSelectedNumber();
            String commodtyBource = app.findCategory(currentPrice.getPlatformNumber())
                    .findCommodity(commodityIndex).getCode();
            // For a selected commodity, the code is replaced by the history-list entry that
            // matches it ignoring case; if several match, the last one wins.
            if(app.findCategory(currentPrice.getPlatformNumber()).findCommodity(commodityIndex).isSelected())
            {
                for(int i = 0; i < app.getHistoryList().size(); i++)
                {
                    if(app.getHistoryList().get(i).toLowerCase().equals(
                            app.findCategory(currentPrice.getPlatformNumber()).findCommodity(commodityIndex)
                                    .getCode().toLowerCase()))
                        commodtyBource = app.getHistoryList().get(i);
                }
            }
            // isPosition becomes true when the commodity's attribute value equals the "商品" value
            // in the first map of any group.
            for(int i = 0; i < app.getGroups().size(); i++)
            {
                if(app.getAttrMap().get(commodtyBource)
                        .equals(app.getGroups().get(i).get(0).get("商品")))
                {
                    isPosition = true;
                }
            }
            
            // A buy always opens the screen; a sale opens it only when a position was found.
            if(isBuy ? true : isPosition)
            {
                Intent intent = new Intent(context, QuickBuySaleActivity.class);
                // The cast requires the portrait PriceDetailView, whose top layout height is
                // passed to the next screen.
                intent.putExtra("PriceDetailActivity.KEY_TOP_HEIGHT",
                        ((PriceDetailView)chartView).getTopLayoutHeight());
                intent.putExtra("PriceDetailActivity.KEY_COMMODITY_NUMBER", commodtyBource);
                intent.putExtra("PriceDetailActivity.KEY_IS_BUY", isBuy);
                startActivityForResult(intent, REQUEST_CODE_QUICK_BUY);
                overridePendingTransition(ResourceLookup.getAnimId("push_up_in"), 0);
            }
            else
            {
                Toast.makeText(context, "您还没有持仓哦，快去建仓吧！", Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            Toast.makeText(context, "当前登录账户所在盘或所在平台不包含此商品,请切换账户", Toast.LENGTH_LONG).show();
        }
    }
    
    /******************** 处理周期点击事件 ***********************/

    final short getCurrentCycle()
    {
        // The cycle is kept on the platform's category, so it survives rotation rebuilds and is
        // shared with any other screen that uses that category.
        return app.findCategory(currentPrice.getPlatformNumber()).getCycle();
    }

    void setCycle(short cycle)
    {
        app.findCategory(currentPrice.getPlatformNumber()).setCycle(cycle);
    }

    /**
     * Handles taps on the time-line label and the first four cycle labels; tapping the view that
     * is already selected does nothing. The tapped view is only recorded as pending, and
     * selectCycleView moves the highlight once data is shown.
     */
    public void doClick(View vwClicked)
    {
        int vwClickedId = vwClicked.getId();
        
        View vwSelected = cycleViews.get(KEY_SELECTED_CYCLE_VIEW);
        if (vwClicked != vwSelected)
        {
            // When leaving the fifth label, its text is reset to the first extra cycle's name,
            // undoing the name a popup choice put there.
            if (vwSelected.getId() == ResourceLookup.getViewId("pricedetail_kline_cycle5"))
                ((TextView)vwSelected).setText(getExtraCycles().get(0).getName());
            cycleViews.append(KEY_NEED_SELECT_CYCLE_VIEW, vwClicked);
            if (vwClickedId == ResourceLookup.getViewId("pricedetail_kline_cycle1"))
            {
                switchCycle(0, false);
            }
            else if (vwClickedId == ResourceLookup.getViewId("pricedetail_fenshi"))
            {
                // Returning to the time line switches the page without animation and selects the
                // label at once, with no load started here.
                if (chartView.getViewPager().getCurrentItem() != 0)
                {
                    isFenshi = true;
                    chartView.getViewPager().setCanScroll(true);
                    chartView.getViewPager().setCurrentItem(0, false);
                    isKlineCached = false;
                    hasRamTimeLine = true;
                    selectCycleView();
                }
            }
            else if (vwClickedId == ResourceLookup.getViewId("pricedetail_kline_cycle2"))
            {
                switchCycle(1, false);
            }
            else if (vwClickedId == ResourceLookup.getViewId("pricedetail_kline_cycle3"))
            {
                switchCycle(2, false);
            }
            else if (vwClickedId == ResourceLookup.getViewId("pricedetail_kline_cycle4"))
            {
                switchCycle(3, false);
            }
        }
            
    }
    
    /**
     * Moves to the K-line page if needed, clears the chart and cancels pending tasks so late
     * results from the old cycle cannot draw. When bySetCycle is true the caller has already
     * stored the cycle; otherwise the cycle at index which is stored.
     */
    final void switchCycle(int which, boolean bySetCycle)
    {
        if (chartView.getViewPager().getCurrentItem() != 1)
        {
            isFenshi = false;
            chartView.getViewPager().setCurrentItem(1, false);
            hasRamTimeLine = false;
        }
        
        chartView.clearData();
        cancelTasks();
        isKlineCached = false;
        if (!bySetCycle)
            setCycle((short)app.findCategory(currentPrice.getPlatformNumber()).getCycles().get(which).getValue());
        loadCurrentKline();
    }
    
    /**
     * Promotes the pending view to selected and clears the pending key; it does nothing when no
     * view is pending.
     */
    final void selectCycleView()
    {
        View vwSelected = cycleViews.get(KEY_NEED_SELECT_CYCLE_VIEW);
        if (vwSelected != null)
        {
            cycleViews.get(KEY_SELECTED_CYCLE_VIEW).setSelected(false);
            vwSelected.setSelected(true);
            cycleViews.append(KEY_SELECTED_CYCLE_VIEW, vwSelected);
            cycleViews.remove(KEY_NEED_SELECT_CYCLE_VIEW);
        }
    }

    /**
     * Sentinel keys kept apart from the cycle-value keys under which the five cycle views are
     * stored.
     */
    private static final int KEY_SELECTED_CYCLE_VIEW = -10000000;
    private static final int KEY_NEED_SELECT_CYCLE_VIEW = -100000001;

    /**
     * Starts with the time-line label selected and labels the five cycle views with the names of
     * the category's first five cycles.
     */
    private void initCycleViews()
    {
        List<CycleEntity> cycleList = app.findCategory(currentPrice.getPlatformNumber()).getCycles();
        
        TextView temp = (TextView)findViewById(ResourceLookup.getViewId("pricedetail_fenshi"));
        temp.setSelected(true);
        cycleViews = new SparseArray<View>();
        cycleViews.append(KEY_SELECTED_CYCLE_VIEW, temp); // 默认选中分时

        for (int i = 0; i < __CYCLE_COUNT; i++)
        {
            TextView vw = (TextView)findViewById(ResourceLookup.getViewId("pricedetail_kline_cycle" + (i + 1)));
            vw.setText(cycleList.get(i).getName());
            
            CycleEntity cycle = cycleList.get(i);
            cycleViews.append(cycle.getValue(), vw);
        }

        bindCycle5Popup();
    }

    private void bindCycle5Popup()
    {
        TextView viewCycle5 = (TextView) findViewById(ResourceLookup.getViewId("pricedetail_kline_cycle5"));
        List<CycleEntity> subCycleList = getExtraCycles();

        // On the K-line page, when the current cycle is one of the extra cycles, the fifth label
        // becomes selected and shows that cycle's name.
        if (chartView.getViewPager().getCurrentItem() == 1)
        {
            short currentCycle = getCurrentCycle();
            for (CycleEntity cycle : subCycleList)
            {
                if (currentCycle == cycle.getValue())
                {
                    cycleViews.append(KEY_SELECTED_CYCLE_VIEW, viewCycle5);
                    viewCycle5.setSelected(true);
                    viewCycle5.setText(cycle.getName());
                }
            }
        }

        List<String> popupNames = getCycleNames();
        TradeViewHelper.bindDropDown(viewCycle5, popupNames, new PopupItemClickListener(this, viewCycle5));
        // The cast expects bindDropDown to leave the PopupWindow in the view's tag, where the
        // dismiss listener is attached.
        PopupWindow popup = (PopupWindow)viewCycle5.getTag();
        popup.setOnDismissListener(new PopupDismissListener(this, viewCycle5));
        viewCycle5.setOnClickListener(new PopupToggleClickListener(this));
    }

    private List<String> getCycleNames()
    {
        List<CycleEntity> cycles = getExtraCycles();
        ArrayList<String> list = new ArrayList<String>();

        for (int i = 0; i < cycles.size(); i++)
        {
            list.add(cycles.get(i).getName());
        }
        return list;
    }

    /**
     * Returns the cycles from index 4 to the end as a subList view of the category's list; for
     * example, with 8 cycles it holds indexes 4 to 7, and these fill the fifth label's popup.
     */
    final List<CycleEntity> getExtraCycles()
    {
        return app.findCategory(currentPrice.getPlatformNumber()).getCycles().subList(4,
                app.findCategory(currentPrice.getPlatformNumber()).getCycles().size());
    }

    /**
     * Rebuilds the map for the fresh layout after rotation. Page 0 selects the time-line label;
     * page 1 selects the label whose cycle equals the current one, and bindCycle5Popup may then
     * move the selection to the fifth label for an extra cycle.
     */
    private void rebuildCycleViews(int currentPage)
    {
        List<CycleEntity> cycleList = app.findCategory(currentPrice.getPlatformNumber()).getCycles();
        
        TextView temp = (TextView)findViewById(ResourceLookup.getViewId("pricedetail_fenshi"));
        cycleViews.clear();
        if (currentPage == 0)
        {
            temp.setSelected(true);
            cycleViews.append(KEY_SELECTED_CYCLE_VIEW, temp); // 默认选中分时
        }
        for (int i = 0; i < __CYCLE_COUNT; i++)
        {
            TextView cycleView = (TextView)findViewById(ResourceLookup.getViewId("pricedetail_kline_cycle" + (i + 1)));
            cycleView.setText(cycleList.get(i).getName());
            CycleEntity cycle = cycleList.get(i);
            cycleViews.append(cycle.getValue(), cycleView);

            if (currentPage == 1 && cycle.getValue() == getCurrentCycle())
            {
                cycleView.setSelected(true);
                cycleViews.append(KEY_SELECTED_CYCLE_VIEW, cycleView);
            }
        }
        bindCycle5Popup();
    }

}
