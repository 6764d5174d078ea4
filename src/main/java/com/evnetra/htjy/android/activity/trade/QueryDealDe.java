/*
 * Shows the deal list delivered by the query, appends further pages and opens a detail screen for
 * a tapped deal. onCreate reads the first page from the intent and passes it to showDetails. The
 * "more" footer calls loadMoreDetails, which queues QueryDealDeLoadMoreTask with this activity.
 * Each call to showDetails rebuilds the adapter over the whole details list and re-binds both
 * listeners.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.QueryDealAdapter;

import java.util.ArrayList;

@SuppressLint("ShowToast")
public class QueryDealDe extends BaseTradeActivity{
    String[] labels;
    /**
     * All deal rows loaded so far; list positions map to indexes here.
     */
    ArrayList<ArrayList<String>> details = new ArrayList<ArrayList<String>>();
    Context context;
    Dialog dialog;
    TradeApi service;
    public QueryDealAdapter adapter;
    private TextView titleView;
    int index;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("querydealde"));

        context = this;
        listView = (ListView)findViewById(ResourceLookup.getViewId("listView"));
        service = new TradeApi(context);
        View v = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("textview"), null);
        // Inflated without a parent and used only as the list footer.
        titleView = (TextView)v.findViewById(ResourceLookup.getViewId("tvonly"));

        TextView typeText = (TextView) findViewById(ResourceLookup.getViewId("tv_title"));
        typeText.setText("成交查询列表");
        
    	ImageButton b = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
    	b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        Intent intent = getIntent();
        // The first element of the parcelable "list" extra is the list of rows.
        ArrayList<ArrayList<String>> list = (ArrayList<ArrayList<String>>) intent.getExtras().getParcelableArrayList("list").get(0);
        showDetails(list);
    }

    public void showDetails(ArrayList<ArrayList<String>> list){
    	// Row count before this page, used for the scroll position below.
    	int old = details.size();
        details.addAll(list);
        int newCount = Integer.valueOf(list.size());
        
        // This tests the whole list, not the page. An empty page after earlier rows falls to the
        // next branch and only drops the footer.
        if(details.size() == 0){
        	//没有交易
        	Toast.makeText(context, "您没有交易过，我们查不到", Toast.LENGTH_LONG).show();
        	if(titleView != null && listView.getFooterViewsCount() > 0){
        		listView.removeFooterView(titleView);
        	}
        }else if(newCount < 20){
        	//加载完毕
        	if(titleView != null && listView.getFooterViewsCount() > 0){
                listView.removeFooterView(titleView);
            }
        }else if(newCount == 0){
        	   if(titleView != null && listView.getFooterViewsCount() > 0){
                   listView.removeFooterView(titleView);
               }
        }else{
        	//有更多数据
        	 if(titleView != null && listView.getFooterViewsCount() == 0){
                 // Added only while no footer is attached, so repeated full pages keep a single
                 // footer.
                 listView.addFooterView(titleView);
             }
        }
        adapter = new QueryDealAdapter(context, details);
        adapter.setRows(details);
        listView.setAdapter(adapter);
        // Example: after a second page of 20 rows, old is 20, so the list jumps to row 17, just
        // above the new rows.
        listView.setSelection(old - 3);
        titleView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                loadMoreDetails();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // the last row is the "more" footer
                if(position < details.size()){
                	Intent intent = new Intent(QueryDealDe.this, QueryDealDeDe.class);
        			// The whole list goes as a Serializable extra, which QueryDealDeDe reads with
        			// getSerializableExtra.
        			intent.putExtra("list", details);
        			// QueryDealDeDe adds 1 back to this index, so tapping position 5 shows
        			// details.get(5).
        			intent.putExtra("index", position - 1);
        			startActivity(intent);
                }
            }
        });
    }

  final void loadMoreDetails(){
    	addTask(new QueryDealDeLoadMoreTask(this));
    }
}
