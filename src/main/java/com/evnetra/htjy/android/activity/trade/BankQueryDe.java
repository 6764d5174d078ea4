/*
 * Shows a paged list of deposit and withdrawal records passed in through the launching intent,
 * with running in and out counts and amounts above the list. onCreate reads the first page, the
 * overall totals and the record count from the extras, wires the back button, footer and row
 * listeners, then hands the first page to appendRecords. appendRecords is the single place where
 * state grows: it adds each page's counts and amounts to the running totals, appends the rows,
 * decides whether the load-more footer is shown, and refreshes the adapter and the total labels.
 * requestPage queues a BankQueryPageLoader task on the base activity.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.BankQueryAdapter;
import com.evnetra.htjy.android.util.PriceFormatter;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class BankQueryDe extends BaseTradeActivity {
    private ListView listView;
    private BankQueryAdapter adapter;
    private TextView inTotalView, outTotalView;
    private TextView footerView;
    /**
     * Every row from every page appended so far; it only grows, and its size is compared with
     * totalCount to decide whether more pages exist.
     */
    ArrayList<ArrayList<String>> records;
    String startTime, endTime;
    Dialog dialog;
    Context context;
    int pendingCount = 0;
    /**
     * The running counts and amounts below are cumulative across appendRecords calls, so each
     * page's figures must be sent as that page's own share and not as a grand total.
     */
    int inCount = 0;
    int outCount = 0;
    String totalInAmount;
    String totalOutAmount;

    double outMoneyTotal = 0;
    double inMoneyTotal = 0;
    int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("bankqueryde"));
        context = this;

        Intent intent = getIntent();
        // The "list" extra is a parcelable list whose first element is itself the list of rows, so
        // the cast is unchecked; a missing extra or an empty outer list throws here.
        ArrayList list = (ArrayList) intent.getExtras().getParcelableArrayList("list").get(0);
        startTime = intent.getStringExtra("starttime");
        endTime = intent.getStringExtra("endtime");

        totalInAmount = intent.getStringExtra("totalInAmount");
        totalOutAmount = intent.getStringExtra("totalOutAmount");
        // Integer.parseInt throws NumberFormatException if the "totalCount" extra is missing or
        // not a plain integer, which would stop the activity from starting.
        totalCount = Integer.parseInt(intent.getStringExtra("totalCount"));

        double totalOutMoney = intent.getDoubleExtra("totalOutMoney", 0);
        double totalInMoney = intent.getDoubleExtra("totalInMoney", 0);
        Log.i("totalmoneys", totalOutMoney + "--------" + totalInMoney);

        // The footer is inflated on its own and is not attached to the list here; appendRecords
        // adds or removes it as pages arrive.
        View view = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("textview"), null);
        inTotalView = (TextView) findViewById(ResourceLookup.getViewId("tv_tottle1"));
        outTotalView = (TextView) findViewById(ResourceLookup.getViewId("tv_tottle2"));
        footerView = (TextView) view.findViewById(ResourceLookup.getViewId("tvonly"));
        records = new ArrayList<ArrayList<String>>();

        ImageButton backButton = (ImageButton) findViewById(ResourceLookup.getViewId("back"));

        backButton.setOnClickListener(new BackClickListener(this));
        footerView.setOnClickListener(new BankQueryFooterListener(this));
        listView = (ListView) findViewById(ResourceLookup.getViewId("listView"));
        // The adapter starts with no rows; appendRecords supplies the accumulated rows through
        // setRows.
        adapter = new BankQueryAdapter(context, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BankQueryItemListener(this));

        int inCountThis = intent.getIntExtra("innum", 0);
        int outCountThis = intent.getIntExtra("outnum", 0);
        appendRecords(list, inCountThis, outCountThis, totalOutMoney, totalInMoney);
    }

    /**
     * Expects list to be one page of rows. For example, with totalCount 45, pages of 20, 20 and 5
     * give records sizes of 20, 40 and 45. The footer is added after the first page, kept after
     * the second, and removed by the short third page.
     */
    public void appendRecords(ArrayList<ArrayList<String>> list, int inCountThis, int outCountThis, double totalOutMoney, double totalInMoney) {
        inCount += inCountThis;
        outCount += outCountThis;
        outMoneyTotal += totalOutMoney;
        inMoneyTotal += totalInMoney;
        Log.i("totalmoneys", outMoneyTotal + "--------" + inMoneyTotal);

        records.addAll(list);
        //返回的为0时
        if (list.size() == 0) {
            Toast.makeText(context, "您没有交易过，我们查不到", Toast.LENGTH_SHORT).show();
            if (footerView != null && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
        } else if (list.size() < 20) {//返回的<20时
            if (footerView != null && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
        } else {
            // A full page of 20 that brings the records up to totalCount means there is nothing
            // more; otherwise the footer is shown. The footer-count guard keeps it from being added twice.
            if (records.size() >= totalCount) {
                if (footerView != null && listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
            } else {
                if (footerView != null && listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
            }
        }
        adapter.setRows(records);
        listView.setAdapter(adapter);
        // Amounts are formatted to two decimals, while counts are plain integers.
        inTotalView.setText("入金:" + inCount + "笔;共" + PriceFormatter.formatDecimal(inMoneyTotal, 2) + "元");
        outTotalView.setText("出金:" + outCount + "笔;共" + PriceFormatter.formatDecimal(outMoneyTotal, 2) + "元");
        // Scrolls to three rows above the first row of the page just added. After a second page of
        // 20, records holds 40, so the selection is 40 - 20 - 3 = 17. On the first page the value
        // comes out to -3.
        listView.setSelection(records.size() - list.size() - 3);
    }

    /**
     * Runs on the base activity's task mechanism instead of loading inline.
     */
    final void requestPage() {
        addTask(new BankQueryPageLoader(this));
    }
}
