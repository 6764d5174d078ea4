/*
 * Shows one holding as label/value rows with its current close price and profit, with close and
 * cancel actions on four buttons. onCreate takes the grouped records from element 0 of the "list"
 * extra and the group index from "positionid", runs loadDetail once so the adapter exists before
 * it is set on the list, and schedules QueryHoldDetailDeRefreshTimer. loadDetail flattens the
 * chosen group into parallel label and value arrays, fills the quote-based slots 7 and 10, and
 * disables the cancel button for slot 8 or 9 when that value is unset. updateField changes a value
 * in the stored group, and result code 59 is passed back to the caller as a refresh request.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.StuffProfitAdapter;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.PositionProfitCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class QueryHoldDetailDe extends BaseTradeActivity {

    Timer refreshTimer;
    /**
     * Index of the shown group within holdRecords, from the "positionid" extra.
     */
    private int position;
    private List<List<Map<String, String>>> holdRecords;
    private ListView listView;
    MyApplication app;
    Context context;
    StuffProfitAdapter adapter;
    private Button leftButton;
    private Button rightButton;
    Button secondLeftButton;
    Button secondRightButton;
    String[] labels;
    String[] values;
    /**
     * Index of the shown product in the favorite and history lists, set by loadDetail.
     */
    public int rowIndex = 0;

    // Lets the listener classes of this package disable a button.
    static void disableButtonFor(QueryHoldDetailDe activity, Button button) {
        activity.disableButton(button);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("queryholddetailde"));
        context = this;
        app = (MyApplication) getApplicationContext();
        Intent intent = getIntent();

        // The extra is a list whose element 0 holds all groups; position then selects one of them.
        holdRecords = (List<List<Map<String, String>>>) intent.getExtras().getParcelableArrayList("list").get(0);

        position = intent.getIntExtra("positionid", 0);

        ((ImageButton) findViewById(ResourceLookup.getViewId("back"))).setOnClickListener(new QueryHoldDetailDeCloseListener(this));
        listView = (ListView) findViewById(ResourceLookup.getViewId("listView_detial"));
        listView.setCacheColorHint(0);

        leftButton = (Button) findViewById(ResourceLookup.getViewId("btn_first_left"));
        rightButton = (Button) findViewById(ResourceLookup.getViewId("btn_first_right"));
        secondLeftButton = (Button) findViewById(ResourceLookup.getViewId("btn_second_left"));
        secondRightButton = (Button) findViewById(ResourceLookup.getViewId("btn_second_right"));

        // Must run before setAdapter, because the first loadDetail call is what creates the
        // adapter.
        loadDetail();
        refreshTimer = new Timer();
        QueryHoldDetailDeRefreshTimer refreshTask = new QueryHoldDetailDeRefreshTimer(this);
        // First tick 500 ms after onCreate, then every 2000 ms on the Timer's background thread;
        // onDestroy cancels it.
        refreshTimer.schedule(refreshTask, 500L, 2000L);

        listView.setAdapter(adapter);
        leftButton.setOnClickListener(new QueryHoldDetailDeMarketDropListener(this));
        rightButton.setOnClickListener(new QueryHoldDetailDeAppointDropListener(this));

        secondLeftButton.setOnClickListener(new StopLossCancelClick(this));
        secondRightButton.setOnClickListener(new TakeProfitCancelClick(this));
    }

    public void showMessage(final String message) {
        // Queues a CancelOrderTask carrying the message through the base activity's task queue.
        addTask(new CancelOrderTask(this, message));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: code 59 becomes RESULT_OK with "refresh_data"
        // true, which QueryHoldDetail acts on for request code 55, and this screen closes.
        switch (resultCode) {
            case 59:
                Log.i("==============", "BuildDeDetail-->" + requestCode);
                if (data == null){
                    data = new Intent();
                }
                data.putExtra("refresh_data", true);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * Replaces the value of every entry whose key equals label, across all maps of the current
     * group; label is the bare key, without the ":" that loadDetail adds.
     */
    public void updateField(String label, String value) {
        List<Map<String, String>> group = holdRecords.get(position);
        int childSize = group.size();
        for (int j = 0; j < childSize; j++) {
            Map<String, String> child = group.get(j);
            for (String key : child.keySet()) {
                if (key != null && key.equals(label)) {
                    child.put(key, value);
                }
            }
        }
    }

    public void loadDetail() {
        List<String> detail = new ArrayList<String>();
        List<Map<String, String>> group = holdRecords.get(position);

        labels = new String[group.size()];
        values = new String[group.size()];
        // Each map is read as one slot; if a map held several entries, the last key iterated would
        // fill that slot.
        for (int j = 0; j < group.size(); j++) {
            Map<String, String> child = group.get(j);
            for (String key : child.keySet()) {
                labels[j] = key + ":";
                values[j] = child.get(key);
            }
        }
        String weight = null;
        HashMap<String, String> all = new HashMap<String, String>();
        // The favorite and history lists are read in parallel: the index of the product name (slot
        // 1) in the first picks the code in the second, which keys the category and price maps.
        for (int i = 0; i < app.getFavoriteList().size(); i++) {
            if (values[1].equals(app.getFavoriteList().get(i))) {
                weight = (String) ((ArrayList) app.getCategoryMap().get(app.getHistoryList().get(i))).get(1);// 商品重量
                all = app.getPriceMap().get(app.getHistoryList().get(i));
                // The break keeps the first match; with no match, all stays empty and weight stays
                // null.
                this.rowIndex = i;
                break;
            }
        }

        String currentPrice = null;
        String buyOrSell = null;
        try {
            // Slot 7 shows the close quote, sell for long and buy for short; a null or unparsable
            // quote is caught and shows "--".
            if (values[2].equals("多")) {
                buyOrSell = "1";
                currentPrice = all.get("sell");
                values[7] = CommonUtils.formatMoney(all.get("sell"));
            } else if (values[2].equals("空")) {
                buyOrSell = "-1";
                currentPrice = all.get("buy");
                values[7] = CommonUtils.formatMoney(all.get("buy"));
            }
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
            values[7] = "--";
        }

        // Slots 8 and 9 count as unset when null, "0.00" or "--"; an unset slot shows "--" and its
        // button (StopLossCancelClick on the left, TakeProfitCancelClick on the right) is
        // disabled, otherwise the button is made clickable.
        if (values[8] == null || values[8].equals("0.00") || values[8].equals("--")) {
            values[8] = "--";
            disableButton(secondLeftButton);
        } else {
            secondLeftButton.setClickable(true);
        }

        if (values[9] == null || values[9].equals("0.00") || values[9].equals("--")) {
            values[9] = "--";
            disableButton(secondRightButton);
        } else {
            secondRightButton.setClickable(true);
        }
        // Slot 10 is computed only when the page count is not 0, 1 or 3 and a buy quote exists
        // other than "--"; arguments go in the order QueryHoldDetail.calculateProfit uses:
        // current, slot 6, slot 4, weight, sign.
        if (app.getPageCount() != 0 && app.getPageCount() != 1 && app.getPageCount() != 3 && all.get("buy") != null && !all.get("buy").equals("--")) {
            values[10] = CommonUtils.formatMoney(new PositionProfitCalculator(this.context).calculateProfit(currentPrice, values[6], values[4],
                    weight, buyOrSell));
        } else {
            values[10] = "--";
        }

        // The first call builds the adapter over these arrays; later calls send message 0 to the
        // handler instead.
        if (adapter == null) {
            adapter = new StuffProfitAdapter(this.context, labels, values);
            adapter.notifyDataSetChanged();
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Makes the button unclickable and restyles it with the "sp_bg" background and the "unselect"
     * colour.
     */
    void disableButton(Button button) {
        button.setClickable(false);
        button.setBackgroundResource(ResourceLookup.getDrawableId("sp_bg"));
        button.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("unselect")));
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so no refresh tick is scheduled during teardown.
        refreshTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Field initialisers run when the activity is constructed, so the handler exists before
     * onCreate first calls loadDetail.
     */
    private Handler handler = new HoldDetailRefreshHandler(this);
}
