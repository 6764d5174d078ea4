/*
 * Shows a price screen made of two parts: a three-column grid header holding the user's selected
 * commodities, and a list with a title row for each category group followed by a row for each
 * commodity in it. Selections are read from preferences as "number:platform" keys and turned into
 * PriceEntity objects by initPriceData, which refreshGridView and initGridView both reuse. Price
 * lists reach handleData as what == 1 messages and are cached per platform in priceCacheMap, and
 * then both views copy matching entries into their own entities. The receiver is registered in
 * onResume and unregistered in onPause, and the timers run only while the notice config is
 * enabled.
 */
package com.evnetra.htjy.android.activity.price;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.PriceCategory;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.AsyncTaskActivity;
import com.evnetra.htjy.android.adapter2.ItemListAdapter;
import com.evnetra.htjy.android.adapter2.PriceGridAdapter;
import com.evnetra.htjy.android.entity.AccountSession;
import com.evnetra.htjy.android.entity.AppVersionInfo;
import com.evnetra.htjy.android.entity.Category;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.CategoryGroup;
import com.evnetra.htjy.android.entity.CategoryItem;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;
import com.evnetra.htjy.android.entity.GroupInfoEntity;
import com.evnetra.htjy.android.entity.MarketItem;
import com.evnetra.htjy.android.entity.NormalAppKeyEntity;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.entity.PriceListChildItem;
import com.evnetra.htjy.android.entity.PriceListItem;
import com.evnetra.htjy.android.entity.PriceTitleItem;
import com.evnetra.htjy.android.receiver.PriceBroadCastReceiver;
import com.evnetra.htjy.android.service.PriceService;
import com.evnetra.htjy.android.util.DensityUtil;
import com.evnetra.htjy.android.util.PrefsHelper;
import com.evnetra.htjy.android.util.ScreenSize;
import com.evnetra.htjy.android.widget.ListSwipeTouchListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Between onCreate and onDestroy it keeps a background service running and, when the notice config
 * is enabled, two timers.
 */
public class PriceActivity extends AsyncTaskActivity {
    Context context;

    private RelativeLayout noticeLayout;
    NormalAppKeyEntity bmConfig;
    /**
     * Latest price list for each platform number, keyed by the platform number of a list's first
     * entry; each new message for a platform replaces the whole list for it.
     */
    private SparseArray<ArrayList<PriceEntity>> priceCacheMap = new SparseArray<ArrayList<PriceEntity>>();

    /**
     * Gate for refreshPriceListView; while false, cached prices are not copied into list rows. The
     * swipe-tip result (request 201) sets it back to true.
     */
    boolean canRefreshListView = true;

    private GridView gridView;

    private ListView listView;

    /**
     * Keeps the version dialog from being shown more than once by this activity instance.
     */
    boolean dialogShown = false;
    boolean paused = false;

    private PriceBroadCastReceiver priceReceiver;

    /**
     * Created once in initHandler and passed to the price receiver, so it must exist before
     * initReceiver runs.
     */
    Handler handler;

    private ListSwipeTouchListener swipeListener;

    TextView noticeTV;
    private Timer refreshTimer;
    private TimerTask refreshTimerTask;
    List<String> noticeTexts;
    private Timer timer;
    private TimerTask timerTask;

    PriceGridAdapter gridAdapter;
    ItemListAdapter itemAdapter;

    /**
     * Order matters here: views are looked up first, then the handler is built before the receiver
     * that takes it, and the grid and list are built before any price can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceLookup.getLayoutId("priceactivity"));
        noticeLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("layout_notice_bg"));
        noticeTV = (TextView) findViewById(ResourceLookup.getViewId("tv_notice"));
        listView = (ListView) findViewById(ResourceLookup.getViewId("listview"));

        initHandler();
        initPriceListView();
        initReceiver();
        startService(new Intent(context, PriceService.class));
        bmConfig = MyApplication.getInstance().getBmConfig();
        // With a null or disabled config the notice bar stays hidden and no timer is started;
        // onDestroy checks the same two conditions before cancelling timers.
        if (bmConfig != null) {
            if (bmConfig.isEnabled()) {
                noticeLayout.setVisibility(View.VISIBLE);
                startData();
            }
        }
    }

    /**
     * Starts two timers: the price poll from startKlineData, and a second task that first runs
     * after 100 ms and then every 6000 ms.
     */
    private void startData() {
        startKlineData();
        refreshTimer = new Timer();
        refreshTimerTask = new PriceRefreshTimerTask(this);
        refreshTimer.schedule(refreshTimerTask, 100, 6000);
    }

    /**
     * 更新字幕通知
     */
    final void updateNoticeTexts() {

        // The text slides in from just below the bar (y equal to the bar height) to y 0 in 300 ms.
        // The second animator starts at the same moment but waits 5000 ms, then slides it up to
        // minus the height. With a 6000 ms timer this gives about 4.7 s of visible text per cycle.
        int noticeHeight = noticeLayout.getHeight();
        ObjectAnimator translationYIn = ObjectAnimator.ofFloat(noticeTV, "y",
                new float[]{noticeHeight, 0});
        translationYIn.setInterpolator(new LinearInterpolator());
        translationYIn.setDuration(300);
        translationYIn.start();

        ObjectAnimator translationYOut = ObjectAnimator.ofFloat(noticeTV, "y",
                new float[]{0, -noticeHeight});
        translationYOut.setInterpolator(new LinearInterpolator());
        translationYOut.setDuration(300);
        translationYOut.setStartDelay(5000);
        translationYOut.start();
    }


    /**
     * 启动 轮询K线报价服务
     */
    private void startKlineData() {
        // The period is the config count in seconds times 1000. For example, a count of 3 polls
        // every 3000 ms starting at once; Timer.schedule throws for a period of zero or less, so
        // the count must be at least 1.
        long refreshCycleSecond = bmConfig.getCount();
        timer = new Timer();
        timerTask = new PriceUpdateTimerTask(this);
        timer.schedule(timerTask, 0, refreshCycleSecond * 1000);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Picks a random notice text. The list must hold at least one entry, because Random.nextInt
     * throws when given a bound of zero.
     */
    final String getNoticeText() {
        Random random = new Random();
        return noticeTexts.get(random.nextInt(noticeTexts.size()));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The two tip flags pick what runs 500 ms after resume: only the swipe tip seen, only the
     * long-click tip seen, or neither seen each post a different runnable. When both have been
     * seen, the version check runs instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the refresh so that later code in this method sees the activity as
        // running.
        paused = false;
        refreshGridView();
        refreshPriceListView();
        // Paired with the unregisterReceiver call in onPause; price broadcasts are therefore
        // handled only while the activity is in the foreground.
        registerReceiver(priceReceiver, new IntentFilter(
                "PriceActivity.ACTION_ALL_COMMODITY_PRICE"));
        PrefsHelper sp = new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences");
        boolean hasAlreadyShownSwipe = sp.getBoolean(context,
                "key_price_has_show_tip_swipe", false);
        boolean hasAlreadyShownLongClick = sp.getBoolean(
                context,
                "key_price_has_show_tip_long_click", false);
        PriceLog.info("hasAlreadyShownSwipe = " + hasAlreadyShownSwipe
                + ", hasAlreadyShownLongClick = " + hasAlreadyShownLongClick);
        if (hasAlreadyShownSwipe && !hasAlreadyShownLongClick) {
            handler.postDelayed(new PriceIdleRefreshRunnable(this), 500L);
        } else if (!hasAlreadyShownSwipe && hasAlreadyShownLongClick) {
            handler.postDelayed(new PriceIdleTimelineRunnable(this), 500L);
        } else if (!hasAlreadyShownSwipe && !hasAlreadyShownLongClick) {
            handler.postDelayed(new InitialLoadRunnable(this), 500L);
        } else if (hasAlreadyShownSwipe && hasAlreadyShownLongClick && !paused) {
            checkVersionUpdate();
        }
    }

    /**
     * Drops the grid highlight, abandons an unfinished double-back-press window so the next press
     * starts over, and stops listening for price broadcasts.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PriceLog.debug("PriceActivity...onPause");
        paused = true;
        gridAdapter.setSelectedPosition(-1);
        gridAdapter.notifyDataSetChanged();
        // Removing the pending reset and zeroing the count together means a back press after
        // resuming shows the toast again and does not exit.
        if (resetRunnable != null) {
            handler.removeCallbacks(resetRunnable);
            backPressCount = 0;
            resetRunnable = null;
        }
        unregisterReceiver(priceReceiver);
    }

    /**
     * Stops the price service started in onCreate, then cancels the poll timer and the refresh
     * timer only when the config was enabled and the poll task still exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(context, PriceService.class));
        if (bmConfig != null) {
            if (bmConfig.isEnabled()) {
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                    timer.cancel();
                    refreshTimer.cancel();
                }
            }
        }
    }

    private void initHandler() {
        if (handler == null) {
            handler = new PriceMessageHandler(this);
        }

    }

    /**
     * Only a version status of 1 leads to a dialog. When update content is empty the message gives
     * just the version number; otherwise it lists the version and the content. OK opens the update
     * through the version info and Cancel does nothing.
     */
    private void checkVersionUpdate() {
        AppVersionInfo appVersionInfo = ((MyApplication) getApplicationContext()).getPriceData().getContent()
                .getVersionInfo();
        int forceupdate = appVersionInfo.getStatus();
        String message = null;
        if (forceupdate != 1) {
            return;
        } else {
            if (TextUtils.isEmpty(appVersionInfo.getUpdateContent())) {
                message = "检测到新版本，版本号：" + appVersionInfo.getVersion() + "，是否立即更新？";
            } else {
                message = "版本号：" + appVersionInfo.getVersion() + "\n更新内容：\n"
                        + appVersionInfo.getUpdateContent()
                        + "\n是否立即下载更新？";
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("发现新版本");
        builder.setMessage(message);
        builder.setPositiveButton(context.getResources().getString(android.R.string.ok),
                new OpenUrlClickListener(this, appVersionInfo));
        builder.setNegativeButton(context.getResources().getString(android.R.string.cancel),
                new NoOpClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new EmptyDismissListener(this));
        // The dialog is built on every call but shown only the first time, because dialogShown is
        // never cleared.
        if (!dialogShown) {
            dialog.show();
            dialogShown = true;
        }

    }

    /**
     * Runs only when the grid has at least two children and the long-click flag is still unset.
     * The flag is written before the tip activity starts, so the tip appears once even if that
     * activity is closed early.
     */
    final void showLongClickTip() {
        if (gridView.getChildCount() > 1) {
            PrefsHelper sp = new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences");
            boolean hasShow = sp.getBoolean(context,
                    "key_price_has_show_tip_long_click", false);
            if (!hasShow) {
                sp.putBoolean(context,
                        "key_price_has_show_tip_long_click", true);
                View view0 = gridView.getChildAt(0);
                float transStartX = ViewHelper.getX(view0);
                float transStartY = ViewHelper.getY(view0);
                Intent intent = new Intent(context, TipClickActivity.class);
                // Grid child coordinates do not include the title bar, so its height is added to
                // every y value passed on.
                float titleHeight = getResources().getDimension(
                        ResourceLookup.getDimenId("title_bar_height"));
                intent.putExtra("TipActivity.key_trans_start_y",
                        transStartY + titleHeight);
                intent.putExtra("TipActivity.key_trans_start_x", transStartX);
                intent.putExtra("TipActivity.key_trans_height",
                        view0.getHeight());
                intent.putExtra("TipActivity.key_trans_width", view0.getWidth());
                // The hand is placed at the centre of the first cell. For a cell at x 10, y 20
                // with width 100 and height 80 and a 48 px title bar, the hand goes to x 60 and y
                // 20 + 48 + 40 = 108. The width and height are halved with integer division.
                intent.putExtra("key_hand_x", transStartX + view0.getWidth()
                        / 2);
                intent.putExtra("key_hand_y", transStartY + titleHeight
                        + view0.getHeight() / 2);
                intent.putExtra("TipActivity.key_trans_text",
                        "长按可以删除自选商品");
                ScreenSize.setTransition(ResourceLookup.getAnimId("alpha_in"), 0);
                startActivityForResult(intent, 103);
            }
        }
    }

    /**
     * Uses the third visible list row as the highlighted target, so the list must already show at
     * least three children. The tip flag is stored before launch, and the result returns under
     * request code 201.
     */
    final void showSwipeTip() {
        PrefsHelper sp = new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences");
        boolean hasShow = sp.getBoolean(context, "key_price_has_show_tip_swipe",
                false);
        if (!hasShow) {
            sp.putBoolean(context, "key_price_has_show_tip_swipe", true);
            View view2 = listView.getChildAt(2);
            float transStartX = ViewHelper.getX(view2);
            float transStartY = ViewHelper.getY(view2);
            PriceLog.info("x = " + transStartX + ", y = " + transStartY
                    + ", height = " + view2.getHeight());
            Intent intent = new Intent(context, TipPriceListActivity.class);
            float titleHeight = getResources().getDimension(
                    ResourceLookup.getDimenId("title_bar_height"));
            intent.putExtra("TipPriceListActivity.key_trans_start_y",
                    transStartY + titleHeight);
            intent.putExtra("TipPriceListActivity.key_trans_height",
                    view2.getHeight());
            intent.putExtra("TipPriceListActivity.key_tip_text",
                    "左滑可以添加商品到顶部自选商品列表");
            ScreenSize.setTransition(ResourceLookup.getAnimId("alpha_in"), 0);
            startActivityForResult(intent, 201);
        }
    }

    /**
     * Counts back presses inside the current exit window; PriceResetRunnable is posted to end that
     * window.
     */
    protected int backPressCount = 0;
    Runnable resetRunnable;

    @Override
    public void onBackPressed() {
        // The post-increment compares the old value. The first press shows the toast and schedules
        // a reset after 10000 ms, and any later press before the reset leaves through the normal
        // back handling.
        if (backPressCount++ == 0) {
            Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
            resetRunnable = new PriceResetRunnable(this);
            handler.postDelayed(resetRunnable, 10000L);
        } else {

            super.onBackPressed();
        }
    }

    private void initReceiver() {

        priceReceiver = new PriceBroadCastReceiver(handler);

    }

    /**
     * Only what == 1 is handled: obj is a list of PriceEntity for one platform. A null or empty
     * list is ignored, leaving the cached list and both views as they were.
     */
    void handleData(Message msg) {

        switch (msg.what) {
            case 1:
                ArrayList<PriceEntity> datalist = (ArrayList<PriceEntity>) msg.obj;
                if (datalist != null && datalist.size() != 0) {
                    // The whole list is filed under the platform number of its first element, so
                    // every entry in one message is assumed to share that platform.
                    priceCacheMap.put(datalist.get(0).getPlatformNumber(),
                            (ArrayList<PriceEntity>) msg.obj);
                    updateGridViewPrice();
                    refreshPriceListView();
                }
                break;

        }
    }


    /**
     * 根据已选商品（编号:zuId）生成自选报价列表，首次使用时先写入默认自选商品
     */
    private List<PriceEntity> initPriceData() {
        // On first use, meaning the preference key is absent, the default selections are matched
        // against every category's commodities by market number, env and name. Each match is
        // stored through the price logger as a number and category id. The selected keys are then
        // turned into grid entities.
        AccountSession accountSession = app.getPriceData();
        PrefsHelper sp = new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences");
        boolean hasInitSelection = sp
                .contains("key_price_selected_commodity_numbers_and_zuid");
        if (!hasInitSelection) {
            List<GroupInfoEntity> selectedBeans = accountSession.getContent().getDefaultSelections();
            List<CategoryEntity> categoryBeans = app.getPriceData().getContent()
                    .getCategorySet().getEntities();
            for (CategoryEntity bean : categoryBeans) {
                int zuId = bean.getId();
                PriceCategory categoryResponse = app.findCategory(zuId);
                List<CommodityInfoEntity> commodityInfoBeans = categoryResponse
                        .getItems();
                for (GroupInfoEntity selectedBean : selectedBeans) {
                    for (CommodityInfoEntity commodityInfo : commodityInfoBeans) {
                        // A default selection matches only if all three fields agree: kind equals
                        // market number, level equals env, and label equals the commodity name
                        // exactly.
                        if (selectedBean.getKind() == commodityInfo.getMarketNumber() &&
                                selectedBean.getLevel() == commodityInfo.getEnv() &&
                                selectedBean.getLabel().equals(commodityInfo.getName())) {
                            app.getPriceLogger().addPrice(commodityInfo.getNumber(), bean.getId());
                        }
                    }
                }
            }
        }

        List<String> selectedPriceInfoKeyList = app.getPriceLogger().getSelectedPrices(context);
        List<PriceEntity> priceInfoBeanList = new ArrayList<>();
        for (int i = 0; i < selectedPriceInfoKeyList.size(); i++) {
            // Each key has the form "number:platform". A key without a colon or with text that is
            // not an integer makes split or parseInt throw.
            String[] selectedBean = selectedPriceInfoKeyList.get(i).split(":");
            int code = Integer.parseInt(selectedBean[0]);
            int zuid = Integer.parseInt(selectedBean[1]);
            // A key whose number is no longer in its category yields nothing and is skipped.
            CommodityInfoEntity commodityInfoBean = findCommodity(code, zuid);
            if (commodityInfoBean != null) {
                // The found commodity carries this name, so the same-name list always holds at
                // least that commodity and its size is at least 1.
                List<CommodityInfoEntity> commodityInfoBeans = findCommodities(commodityInfoBean.getName(),
                        zuid);
                int dataSize = commodityInfoBeans.size();
                if (dataSize == 1) {
                    PriceEntity priceInfoBean = new PriceEntity();
                    priceInfoBean.setNumber(commodityInfoBean.getNumber());
                    priceInfoBean.setCode(commodityInfoBean.getCode());
                    priceInfoBean.setAliases((String[]) null);
                    priceInfoBean.setName(commodityInfoBean.getName());
                    priceInfoBean.setEnvNumber(commodityInfoBean.getEnv());
                    priceInfoBean.setPlatformNumber(zuid);
                    priceInfoBeanList.add(priceInfoBean);
                } else if (dataSize == 2) {
                    CommodityInfoEntity bean1 = commodityInfoBeans.get(0);
                    CommodityInfoEntity bean2 = commodityInfoBeans.get(1);

                    // With two same-name entries where one has no main env (0) and the other's
                    // main env points to its env, only the main entry is shown. It gets no alias
                    // when its env type is 0, and otherwise it gets its item name as the alias.
                    if (bean1.getMainEnvNumber() == 0
                            && bean2.getMainEnvNumber() == bean1.getEnv()) {
                        PriceEntity priceInfoBean = new PriceEntity();
                        priceInfoBean.setNumber(bean1.getNumber());
                        priceInfoBean.setCode(bean1.getCode());
                        priceInfoBean.setName(bean1.getName());
                        priceInfoBean.setEnvNumber(bean1.getEnv());
                        if (bean1.getEnvType() == 0) {
                            priceInfoBean.setAliases((String[]) null);
                        } else {
                            priceInfoBean.setAliases(new String[]{findItemName(bean1.getMarketNumber(),
                                    bean1.getEnv())});
                        }
                        priceInfoBean.setPlatformNumber(zuid);
                        priceInfoBeanList.add(priceInfoBean);

                    } else if (bean2.getMainEnvNumber() == 0
                            && bean1.getMainEnvNumber() == bean2.getEnv()) {
                        PriceEntity priceInfoBean = new PriceEntity();
                        priceInfoBean.setNumber(bean2.getNumber());
                        priceInfoBean.setCode(bean2.getCode());
                        priceInfoBean.setName(bean2.getName());
                        priceInfoBean.setEnvNumber(bean2.getEnv());
                        if (bean2.getEnvType() == 0) {
                            priceInfoBean.setAliases((String[]) null);
                        } else {
                            priceInfoBean.setAliases(new String[]{findItemName(bean2.getMarketNumber(),
                                    bean2.getEnv())});
                        }
                        priceInfoBean.setPlatformNumber(zuid);
                        priceInfoBeanList.add(priceInfoBean);

                    } else {
                        // If neither entry is the other's main, entries sharing a number merge
                        // into one entity with both item names as aliases. Entries with different
                        // numbers become two entities, each with its own alias.
                        if (bean1.getNumber() == bean2.getNumber()) {
                            PriceEntity priceInfoBean = new PriceEntity();
                            priceInfoBean.setNumber(bean1.getNumber());
                            priceInfoBean.setCode(bean1.getCode());
                            priceInfoBean.setName(bean1.getName());
                            priceInfoBean.setEnvNumber(bean1.getEnv());
                            priceInfoBean.setAliases(new String[]{findItemName(bean1.getMarketNumber(),
                                    bean1.getEnv()),
                                    findItemName(bean2.getMarketNumber(), bean2.getEnv())});
                            priceInfoBean.setPlatformNumber(zuid);
                            priceInfoBeanList.add(priceInfoBean);
                        } else {
                            PriceEntity priceInfoBean = new PriceEntity();
                            priceInfoBean.setNumber(bean1.getNumber());
                            priceInfoBean.setCode(bean1.getCode());
                            priceInfoBean.setName(bean1.getName());
                            priceInfoBean.setEnvNumber(bean1.getEnv());
                            priceInfoBean.setAliases(new String[]{findItemName(bean1.getMarketNumber(),
                                    bean1.getEnv())});
                            priceInfoBean.setPlatformNumber(zuid);
                            PriceEntity priceInfoBean2 = new PriceEntity();
                            priceInfoBean2.setNumber(bean2.getNumber());
                            priceInfoBean2.setCode(bean2.getCode());
                            priceInfoBean2.setName(bean2.getName());
                            priceInfoBean2.setEnvNumber(bean2.getEnv());
                            priceInfoBean2.setAliases(new String[]{findItemName(bean2.getMarketNumber(),
                                    bean2.getEnv())});
                            priceInfoBean2.setPlatformNumber(zuid);
                            priceInfoBeanList.add(priceInfoBean);
                            priceInfoBeanList.add(priceInfoBean2);
                        }
                    }
                } else if (dataSize >= 3) {
                    // 子项（父项 id 不为 0）
                    List<CommodityInfoEntity> firstList = new ArrayList<>();
                    for (CommodityInfoEntity bean : commodityInfoBeans) {
                        if (bean.getMainEnvNumber() != 0) {
                            firstList.add(bean);
                        }
                    }
                    commodityInfoBeans.removeAll(firstList);

                    // 子项对应的父项
                    List<CommodityInfoEntity> secondList = new ArrayList<>();
                    for (CommodityInfoEntity bean : firstList) {
                        for (CommodityInfoEntity bean2 : commodityInfoBeans) {
                            // Only the first remaining entry whose env equals the child's main env
                            // is taken as its parent; contains keeps a parent shared by several
                            // children from being added twice.
                            if (bean2.getEnv() == bean.getMainEnvNumber()) {
                                if (!secondList.contains(bean2)) {
                                    secondList.add(bean2);
                                }
                                break;
                            }
                        }
                    }
                    commodityInfoBeans.removeAll(secondList);

                    // 与父项编号相同的其余项
                    List<CommodityInfoEntity> thirdList = new ArrayList<>();
                    for (CommodityInfoEntity bean : commodityInfoBeans) {
                        for (CommodityInfoEntity bean2 : secondList) {
                            if (bean2.getNumber() == bean.getNumber()) {
                                thirdList.add(bean);
                                break;
                            }
                        }
                    }

                    commodityInfoBeans.removeAll(thirdList);
                    // Example: A (env 1, main 0, number 5), B (env 2, main 1), C (env 3, main 0,
                    // number 5), D (env 4, main 0, number 7). B is a child, A its parent, and C
                    // shares A's number, so the output is D and then A.
                    for (CommodityInfoEntity bean : commodityInfoBeans) {
                        PriceEntity priceInfoBean = new PriceEntity();
                        priceInfoBean.setNumber(bean.getNumber());
                        priceInfoBean.setCode(bean.getCode());
                        priceInfoBean.setName(bean.getName());
                        priceInfoBean.setEnvNumber(bean.getEnv());
                        priceInfoBean.setAliases(new String[]{findItemName(bean.getMarketNumber(),
                                bean.getEnv())});
                        priceInfoBean.setPlatformNumber(zuid);
                        priceInfoBeanList.add(priceInfoBean);
                    }

                    for (CommodityInfoEntity bean : secondList) {
                        PriceEntity priceInfoBean2 = new PriceEntity();
                        priceInfoBean2.setNumber(bean.getNumber());
                        priceInfoBean2.setCode(bean.getCode());
                        priceInfoBean2.setName(bean.getName());
                        priceInfoBean2.setEnvNumber(bean.getEnv());
                        if (bean.getEnvType() == 0) {
                            priceInfoBean2.setAliases((String[]) null);
                        } else {
                            priceInfoBean2.setAliases(new String[]{findItemName(bean.getMarketNumber(),
                                    bean.getEnv())});
                        }
                        priceInfoBean2.setPlatformNumber(zuid);
                        priceInfoBeanList.add(priceInfoBean2);
                    }
                }
            }
        }
        return priceInfoBeanList;
    }

    /**
     * Finds the category whose id equals the market number, then the item whose index equals the
     * env, and returns that item's text. If either lookup fails it returns a fixed placeholder
     * string, not null.
     */
    private String findItemName(int categoryId, int itemId) {
        List<Category> categoryList = app.getPriceData().getContent().getCategories();
        for (Category categoryBean : categoryList) {
            if (categoryBean.getId() == categoryId) {
                List<CategoryItem> itemBeans = categoryBean.getItems();
                for (CategoryItem itemBean : itemBeans) {
                    if (itemBean.getIndex() == itemId) {
                        return itemBean.getText();
                    }
                }
            }
        }
        return "NUll";
    }

    /**
     * Linear scan of the category's commodities that returns the first one whose number equals the
     * code, or null when none matches.
     */
    private CommodityInfoEntity findCommodity(int code, int zuId) {
        app.getPriceData().getContent().getCategorySet().getEntities();
        List<CommodityInfoEntity> commodityInfoBeanList = app.findCategory(zuId).getItems();
        for (int i = 0; i < commodityInfoBeanList.size(); i++) {
            if (commodityInfoBeanList.get(i).getNumber() == code) {
                return commodityInfoBeanList.get(i);
            }
        }
        return null;
    }

    /**
     * Collects every commodity in the category whose name equals the given string, in category
     * order. It builds a new list, so callers may remove entries from it without touching the
     * category.
     */
    private List<CommodityInfoEntity> findCommodities(String code, int zuId) {
        List<CommodityInfoEntity> temp = new ArrayList<>();
        PriceCategory categoryResponse = app.findCategory(zuId);
        System.out.println("-------------------------priceData = "
                + categoryResponse);
        List<CommodityInfoEntity> commodityInfoBeanList = categoryResponse.getItems();
        for (int i = 0; i < commodityInfoBeanList.size(); i++) {
            CommodityInfoEntity bean = commodityInfoBeanList.get(i);
            if (bean.getName().equals(code))
                temp.add(bean);
        }
        return temp;

    }

    /**
     * Builds the full list: for each category and each of its groups, a title row from the
     * category name and the price text of the group's first market item, then a child row for each
     * commodity of each top-level market item.
     */
    @SuppressLint("Recycle")
    private void initPriceListView() {
        List<PriceListItem> mixedList = new ArrayList<>();

        List<CategoryEntity> categoryBeanList = app.getPriceData().getContent().getCategorySet().getEntities();
        for (CategoryEntity categoryBean : categoryBeanList) {

            PriceCategory categoryResponse = app.findCategory(categoryBean.getId());

            List<CategoryGroup> categoryVOList = categoryResponse.getGroups();
            for (CategoryGroup categoryGroupBean : categoryVOList) {
                String categoryName = app.getCategoryName(categoryGroupBean.getMarketNumber());
                // Reads the first market item, so a group with no market items would throw here.
                String datekeyTitle = app.getPriceTextFor(categoryGroupBean.getMarketNumber(),
                        categoryGroupBean.getMarketItems().get(0).getEnvNumber());

                mixedList.add(new PriceTitleItem(categoryName, datekeyTitle));

                List<MarketItem> marketItemBeans = categoryGroupBean.getMarketItems();

                List<MarketItem> temp = new ArrayList<>();
                for (MarketItem bean : marketItemBeans) {
                    if (bean.getMainEnvNumber() != 0) {
                        temp.add(bean);
                    }
                }
                // Market items with a non-zero main env are dropped, so only top-level items
                // contribute rows.
                marketItemBeans.removeAll(temp);

                for (MarketItem marketItemBean : marketItemBeans) {
                    List<CommodityInfoEntity> commodityInfoBeans = marketItemBean
                            .getCommodities();
                    for (CommodityInfoEntity bean : commodityInfoBeans) {
                        PriceListChildItem priceListChildItem = new PriceListChildItem();
                        // A list row starts with just code, number and category id plus env; live
                        // prices are copied into it later by refreshPriceListView.
                        PriceEntity priceItem = new PriceEntity(bean.getCode(),
                                bean.getNumber(), categoryBean.getId());
                        priceItem.setEnvNumber(bean.getEnv());
                        priceListChildItem
                                .setPrice(priceItem);
                        mixedList.add(priceListChildItem);
                    }
                }
            }
        }

        itemAdapter = new ItemListAdapter(this, mixedList);
        itemAdapter.setListener(new PriceRefreshCallback(this));

        // The grid must exist before it can be added as the list header, and on older Android
        // versions a header must be added before setAdapter is called.
        initGridView();

        // 添加到listView中
        listView.addHeaderView(gridView);
        listView.setAdapter(itemAdapter);

        // The swipe listener gets a 60 dp slop and also serves as the scroll listener, so touch
        // and scroll events reach the same object.
        float touchSlop = DensityUtil.dpToPx(context, 60);
        swipeListener = new ListSwipeTouchListener(listView,
                touchSlop, new PriceSwipeListener(this));
        listView.setOnTouchListener(swipeListener);
        listView.setOnScrollListener(swipeListener.getScrollListener());

        listView.setOnItemClickListener(new PriceItemClickListener(this));

    }

    /**
     * Each cell is square, one third of the screen width. Rows are count divided by 3, rounded up,
     * and 2 × 5 dp is added for the grid's vertical padding. For 7 items on a 1080 px screen where
     * 5 dp is 15 px: 3 rows × 360 + 30 = 1110 px.
     */
    final void updateGridViewHeight() {

        int dpToPx5 = DensityUtil.dpToPx(this, 5);
        int count = gridAdapter.getCount();
        float height = (count % 3 == 0 ? (count / 3) : (count / 3 + 1))
                * (DensityUtil.getScreenWidth(context) / 3.0F)
                + dpToPx5 * 2;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, (int) (height));
        gridView.setLayoutParams(params);
    }

    /**
     * 初始化priceViewGridView
     */
    private void initGridView() {
        List<PriceEntity> gridViewList = new ArrayList<PriceEntity>();

        List<PriceEntity> initPriceData = initPriceData();
        app.getPriceLogger().getSelectedPrices(context);
        gridViewList.addAll(initPriceData);
        gridAdapter = new PriceGridAdapter(this, gridViewList,
                new PriceChangeCallback(this));

        gridView = new GridView(this);
        gridView.setId(ResourceLookup.getViewId("layout_not_move"));
        gridView.setClickable(true);

        gridView.setCacheColorHint(0);
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setSelector(new ColorDrawable(0));

        gridView.setNumColumns(3);
        // Called after the adapter exists, because the height is derived from its count.
        updateGridViewHeight();
        int dpToPx5 = DensityUtil.dpToPx(this, 5);
        int dpToPx3 = DensityUtil.dpToPx(this, 2.5f);
        // The vertical padding of 5 dp on each side matches the 2 × 5 dp that updateGridViewHeight
        // adds.
        gridView.setPadding(dpToPx3, dpToPx5, dpToPx3, dpToPx5);

        gridView.setAdapter(gridAdapter);

        gridView.setOnItemLongClickListener(new PriceItemLongClickListener(this));

        gridView.setOnItemClickListener(new PriceListItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 101 rebuild both views after an OK result, and 100 also broadcasts
        // "defaultstuff". Code 201 is the swipe tip returning.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    refreshGridView();
                    refreshPriceListView();
                    Intent intent = new Intent();
                    intent.setAction("defaultstuff");
                    sendBroadcast(intent);
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    refreshGridView();
                    refreshPriceListView();
                }
                break;
            case 201:
                if (resultCode == RESULT_OK) {
                    // After the swipe tip returns OK, list prices refresh again.
                    canRefreshListView = true;
                    swipeListener.reset();
                }
                break;

        }

    }

    /**
     * Rebuilds the grid from the stored selection, so additions and removals show up. Each entity
     * takes the cached price when one exists, and the height is recomputed because the item count
     * may have changed.
     */
    final void refreshGridView() {
        List<PriceEntity> list = new ArrayList<>();
        List<PriceEntity> priceData = initPriceData();
        list.addAll(priceData);
        for (PriceEntity bean : list) {
            PriceEntity temp = findPriceBean(bean.getNumber(), bean.getPlatformNumber());
            if (temp != null) {
                bean.copyFrom(temp);
            }
        }
        gridAdapter.setPrices(list);
        gridAdapter.notifyDataSetChanged();
        updateGridViewHeight();
    }

    /**
     * Updates the current grid entities in place without reloading the selection. A cached entry
     * is copied only if its name ends with the grid entity's name; otherwise the mismatch is
     * logged and the old values stay.
     */
    private void updateGridViewPrice() {
        List<PriceEntity> list = gridAdapter.getPrices();
        for (int i = 0; i < list.size(); i++) {
            PriceEntity oldEntity = list.get(i);
            PriceEntity newEntity = findPriceBean(oldEntity.getNumber(), oldEntity.getPlatformNumber());
            if (newEntity != null) {
                if (!newEntity.getName().endsWith(oldEntity.getName())) {
                    PriceLog.info("----------------------------商品名字不一致！oldEntity = " + oldEntity.toString() + ", newEntity.toString()" + newEntity.toString());
                } else {
                    oldEntity.copyFrom(newEntity);
                }
            } else {
                PriceLog.info("newEntity == null, oldEntity.zuId = " + oldEntity.getPlatformNumber());
            }
        }
        gridAdapter.notifyDataSetChanged();
    }


    /**
     * 刷新行情报价
     */
    final void refreshPriceListView() {
        PriceLog.info("refreshListViewPrice...canRefreshListView = "
                + canRefreshListView);
        // Only rows whose class is exactly PriceListChildItem are updated; title rows and
        // subclasses are skipped. The adapter is notified even when no cached price matched.
        if (canRefreshListView) {
            List<PriceListItem> itemList = itemAdapter.getItems();
            PriceEntity priceInfoNetBean = null;
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).getClass() == PriceListChildItem.class) {
                    priceInfoNetBean = ((PriceListChildItem) itemList
                            .get(i)).getPrice();
                    PriceEntity temp = findPriceBean(priceInfoNetBean.getNumber(),
                            priceInfoNetBean.getPlatformNumber());
                    if (temp != null) {
                        priceInfoNetBean.copyFrom(temp);
                    }
                }
            }
            itemAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns the cached entity whose number and platform both match. It returns null when that
     * platform has no cached list yet or no entry matches.
     */
    private PriceEntity findPriceBean(int code, int zuId) {
        if (priceCacheMap.get(zuId) != null) {
            List<PriceEntity> commodityBeans = priceCacheMap.get(zuId);
            for (int i = 0; i < commodityBeans.size(); i++) {
                PriceEntity bean = commodityBeans.get(i);
                if (bean.getNumber() == code && bean.getPlatformNumber() == zuId) {
                    return bean;
                }
            }
        } else {
            return null;
        }
        return null;
    }

}
