/*
 * Shows trust records as a list that can grow page by page. The first page arrives as element 0 of
 * the "list" parcelable array extra. showRecords appends each page to records, rebuilds the
 * adapter over every row so far and scrolls to just before the new rows. A clickable footer is
 * kept only after a page of 20 or more rows, and its click goes to TrustRefreshClick. runQuery
 * queues a TrustPageLoadTask for this activity.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.TrustDetailAdapter;
import com.evnetra.htjy.android.account.TradeApi;

import java.util.ArrayList;

public class QueryTrustDe extends BaseTradeActivity {

    Context context;

    TradeApi loadingHelper;

    public TrustDetailAdapter adapter;

    Dialog dialog;

    TextView footerView;
    ListView listView;

    /**
     * Starts at 0, and nothing in this class changes it.
     */
    int offset = 0;

    /**
     * Holds every row from every page shown so far; it is never cleared.
     */
    ArrayList<ArrayList<String>> records = new ArrayList<ArrayList<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("querytrustde"));
        context =  this;
        loadingHelper  =  new TradeApi(context);

        // footer row shown while a full page of records was loaded
        LayoutInflater inflater = LayoutInflater.from(this);
        View row = inflater.inflate(ResourceLookup.getLayoutId("textview"), null);
        footerView = (TextView) row.findViewById(ResourceLookup.getViewId("tvonly"));

        TextView title = (TextView) this.findViewById(ResourceLookup
                .getViewId("tv_title"));
        title.setText("委托查询列表");

        final ImageButton close = (ImageButton) findViewById(ResourceLookup
                .getViewId("back"));
        close.setOnClickListener(new TrustDetailCloseClick(this));

        Intent intent = getIntent();
        Bundle b = intent.getExtras();

        // Requires the extras bundle and its "list" entry to exist; the cast to a list of string
        // lists is unchecked.
        ArrayList<Parcelable> o =
                b.getParcelableArrayList("list");
        showRecords((ArrayList<ArrayList<String>>) o.get(0));
    }

    public void showRecords(ArrayList<ArrayList<String>> o) {
        // The row count before appending; for example, after one page of 20 rows this is 20.
        int offsetItem = records.size();
        records.addAll(o);

        Integer size = Integer.valueOf(o.size());
        listView = (ListView) findViewById(ResourceLookup.getViewId("listView_trust"));

        // A page of fewer than 20 rows removes the footer. A full page adds it, and the
        // footer-count check stops it being added twice.
        if(size < 20){
            if(footerView != null && listView.getFooterViewsCount() > 0){
                listView.removeFooterView(footerView);
            }
        }else {
            if(footerView != null && listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        }

        adapter = new TrustDetailAdapter(this , records);
        adapter.setRows(records);
        listView.setAdapter(adapter);
        // Puts the first new row three positions below the top; for example, offsetItem 20 selects
        // position 17. On the first call offsetItem is 0, so the value passed is -3.
        listView.setSelection(offsetItem - 3);


        // Listeners are set again on every call, replacing the earlier ones.
        this.listView.setOnItemClickListener(new TrustItemClick(this));


        footerView.setOnClickListener(new TrustRefreshClick(this));
    }

    final void runQuery() {
        addTask(new TrustPageLoadTask(this));
    }
}
