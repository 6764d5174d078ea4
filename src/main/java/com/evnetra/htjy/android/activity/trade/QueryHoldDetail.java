/*
 * Shows the open holdings of an account as label/value pairs, with floating profit and close price
 * recomputed from the application's live quote map. onCreate reads the launch action and extras,
 * calls loadData(1) to take holding rows either from the intent's "list" extra (home-style
 * launches) or from the application's matrix, and schedules QueryHoldDetailRefreshTimer. loadData
 * flattens each shown row into fourteen strings and passes the task id and the row count from
 * before loading to a runnable on the main thread. A receiver for "HAVEDEAL" is registered in
 * onCreate and removed in onDestroy, and a result for request code 55 can queue a full refresh.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.HoldDetailAdapter;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QueryHoldDetail extends BaseTradeActivity {
    private final String dropAction = "DROP";
    public int count;
    public String code = null;
    public String name = null;
    public String date = null;
    public String type = null;
    boolean loaded = false;
    Dialog dialog;
    /**
     * Filter flag read from the "多/空:" extra, true when absent: true hides "多" rows, false hides
     * "空" rows, and only on home-style launches.
     */
    boolean isLong;
    Context context;
    /**
     * Grouped records appended from the application's page groups when loadData runs with task id
     * 1 or 173.
     */
    List<List<Map<String, String>>> holdRecords;
    ArrayList<ArrayList<String>> holdRows;
    /**
     * Holding rows gathered so far; loadData appends fetched rows here and builds items from all
     * of it.
     */
    ArrayList<ArrayList<String>> rows;
    /**
     * Flat list for the adapter, fourteen strings (seven label/value pairs) per shown row;
     * loadData replaces it with a new list on each call.
     */
    ArrayList<String> items = new ArrayList<String>();
    Boolean fromTradeQuery;
    String stuffCode = "";
    ListView listView;
    TextView emptyView;
    HoldDetailAdapter adapter;
    MyApplication app;
    TradeApi dataStore;
    Timer refreshTimer;
    TimerTask refreshTask;
    /**
     * Set for the HOMEDROP, HOMEDETAIL and HUIZONGDROP actions; switches loadData to the intent's
     * rows and turns on the long/short filter.
     */
    boolean fromHome = false;
    boolean refreshing = false;
    QueryHoldDetailDealReceiver resultReceiver;
    int position;
    String[] labels = null;
    String[] values = null;

    public int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("queryholddetail"));
        context = this;
        app = (MyApplication) context.getApplicationContext();
        dataStore = new TradeApi(context);
        fromTradeQuery = getIntent().getBooleanExtra("fromtradequery", false);
        position = 0;
        holdRecords = new ArrayList<>();
        // Only "DROP" and the three home-style actions read "stuffcode"; any other action, or
        // none, leaves stuffCode empty and fromHome false.
        String action = getIntent().getAction();
        if (action != null) {
            if (action.equals("DROP")) {
                stuffCode = getIntent().getStringExtra("stuffcode");
            } else if (action.equals("HOMEDROP") || action.equals("HOMEDETAIL")
                    || action.equals("HUIZONGDROP")) {
                stuffCode = getIntent().getStringExtra("stuffcode");
                fromHome = true;
                // QueryHoldTotalDe puts the negation of "this position is 多" here, so opening a
                // "多" position passes false and loadData then hides the "空" rows, keeping the "多"
                // ones.
                isLong = getIntent().getBooleanExtra("多/空:", true);
            }
        }
        emptyView = (TextView) LayoutInflater.from(this).inflate(ResourceLookup.getLayoutId("textview"), null).findViewById(
                ResourceLookup.getViewId("tvonly"));
        emptyView.setOnClickListener(new QueryHoldDetailTextClick(this));
        rows = new ArrayList<>();
        ((ImageButton) findViewById(ResourceLookup.getViewId("back"))).setOnClickListener(new QueryHoldDetailBackClick(this));
        listView = (ListView) findViewById(ResourceLookup.getViewId("listView_Holder_Detail"));
        listView.setCacheColorHint(0);

        // Called on the UI thread, so the runnable that loadData hands to runOnUiThread runs
        // immediately rather than being queued.
        loadData(1);

        refreshTimer = new Timer();
        refreshTask = new QueryHoldDetailRefreshTimer(this);
        // First tick 500 ms after onCreate, then every 1000 ms on the Timer's own background
        // thread, until onDestroy cancels it.
        refreshTimer.schedule(refreshTask, 500L, 1000L);
        listView.setAdapter(adapter);
        if (adapter == null)
            adapter = new HoldDetailAdapter(context, items);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new QueryHoldDetailItemClickListener(this));
        IntentFilter dealFilter = new IntentFilter();
        dealFilter.addAction("HAVEDEAL");
        resultReceiver = new QueryHoldDetailDealReceiver(this);
        // Marks the receiver as registered for the base activity before registering it.
        registered = true;
        registerReceiver(resultReceiver, dealFilter);
    }

    /**
     * Queues a QueryHoldDetailRefreshTask through the base activity's task queue; onActivityResult
     * calls this when the detail screen asks for a refresh.
     */
    final void restartRefresh() {
        Log.i("==============", "BuildDetail-->restart_refreshData");
        addTask(new QueryHoldDetailRefreshTask(this));
    }

    /**
     * Queues a QueryHoldDetailLoadMoreTask instead of the refresh task.
     */
    final void refreshData() {
        addTask(new QueryHoldDetailLoadMoreTask(this));
    }

    /**
     * Rebuilds items from rows; only task ids 1 and 173 first fetch holding rows and page groups,
     * and any other id reformats the rows already held with the current quotes.
     */
    @SuppressWarnings("unchecked")
    public void loadData(int taskId) {
        items = new ArrayList<>();
        // Row count before this call appends anything, passed to the UI runnable along with the
        // task id.
        int sz = rows.size();

        if (taskId == 1 || taskId == 173) {
            if (fromHome) {
                // Home-style launches carry their rows as element 0 of the "list" parcelable list,
                // the shape QueryHoldTotalDe.openDetail builds.
                holdRows = (ArrayList<ArrayList<String>>) getIntent().getExtras().getParcelableArrayList("list").get(0);
                Log.i("doitget", "" + holdRows.size());
            } else {
                holdRows = app.getMatrix();
            }

            rows.addAll(holdRows);

            holdRecords.addAll(app.getPageGroups());
            Log.i("doitbuy", "else");
            Log.i("doitBlSize", holdRecords.size() + "{}");
        }

        for (int i = 0; i < rows.size(); i++) {
            ArrayList<String> row = rows.get(i);
            // Rows are filtered by side only for home-style launches; other launches show every
            // row.
            if (fromHome) {
                if (isLong) {
                    if (row.get(2).equals("多")) {
                        continue;
                    }
                }
                else {
                    if (row.get(2).equals("空")) {
                        continue;
                    }
                }
            }
            items.add("单号:");
            items.add(row.get(0));
            items.add("持仓盈亏:");

            HashMap<String, String> priceMap = new HashMap<>();
            // The product name in column 1 maps to a code through the shared params, and that code
            // picks the product's quote map.
            priceMap = app.getPriceMap().get(app.getSharedParams().get(row.get(1)));
            String buyOrSell = null;
            String currentPrice = null;
            // Long rows are valued at the sell quote with sign 1 and short rows at the buy quote
            // with sign -1; any other side leaves both null.
            if (row.get(2).equals("多")) {
                buyOrSell = "1";
                currentPrice = priceMap.get("sell");
            } else if (row.get(2).equals("空")) {
                buyOrSell = "-1";
                currentPrice = priceMap.get("buy");
            }

            // Profit is computed only when the application's page count is not 0, 1 or 3;
            // otherwise "--" is shown.
            if (app.getPageCount() != 0 && app.getPageCount() != 1 && app.getPageCount() != 3) {
                try {
                    // Column 4 is passed as open price, column 3 as count, and element 1 of the
                    // product's category entry as unit weight; a non-numeric value such as "--"
                    // throws NumberFormatException and "--" is shown instead.
                    items.add(CommonUtils.formatMoney(calculateProfit(currentPrice, row.get(4), row.get(3),
                            (String) ((ArrayList) app.getCategoryMap().get(
                                    app.getSharedParams().get(row.get(1)))).get(1), buyOrSell)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    items.add("--");
                }
            } else {
                items.add("--");
            }
            items.add("商品 :");
            items.add(row.get(1));
            items.add("持仓量  :");
            items.add(row.get(3));
            items.add("多/空:");
            items.add(row.get(2));
            items.add("平仓价  :");

            // This local hides the code field; it is the same product code used for priceMap
            // above.
            String code = app.getSharedParams().get(row.get(1));
            try {
                String closePrice = null;
                if (row.get(2).equals("多")) {
                    closePrice = (String) ((HashMap) app.getPriceMap().get(code)).get("sell");
                } else if (row.get(2).equals("空")) {
                    closePrice = (String) ((HashMap) app.getPriceMap().get(code)).get("buy");
                }
                // The close price is the same quote used for profit: sell for long, buy for short.
                items.add(CommonUtils.formatMoney(closePrice));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                items.add("--");
            }

            items.add("建仓时间:");
            // Column 7 holds the open time, formatted by CommonUtils.
            items.add(CommonUtils.formatDateTime(row.get(7)));
        }

        // View work goes through runOnUiThread so it happens on the main thread whichever thread
        // called loadData.
        runOnUiThread(new QueryHoldDetailUpdateRunnable(this, taskId, sz));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer and task are cancelled so no tick runs after destruction, and the receiver
        // registered in onCreate is removed.
        if (refreshTimer != null)
            refreshTimer.cancel();
        if (refreshTask != null)
            refreshTask.cancel();
        unregisterReceiver(resultReceiver);
    }

    /**
     * Returns (current - open) × count × unitWeight × sign as a double string; e.g. current 105,
     * open 100, count 2, weight 10, sign -1 gives "-100.0". A null argument throws
     * NullPointerException and a non-numeric one NumberFormatException.
     */
    public String calculateProfit(String currentPrice, String openPrice, String count, String unitWeight, String buyOrSell) {

        return String.valueOf((Double.parseDouble(currentPrice) - Double.parseDouble(openPrice)) * Double.parseDouble(count)
                * Double.parseDouble(unitWeight) * Double.parseDouble(buyOrSell));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("==============", "BuildDetail-->" + requestCode);
        // Only request code 55 is handled: QueryHoldDetailDe returns RESULT_OK with "refresh_data"
        // true when it gets result code 59, and that triggers restartRefresh.
        switch (requestCode) {
            case 55:
                if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("refresh_data", false)) {
                    restartRefresh();
                }
                break;
            default:
                break;
        }
    }
}
