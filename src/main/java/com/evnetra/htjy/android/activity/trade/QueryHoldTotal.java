/*
 * Lists every holding in a summary, twelve strings per holding, with the profit from
 * PositionProfitCalculator and the current close quote from the application's price map. onCreate
 * binds the adapter to the rows list, fills it with loadRows, hides the list and shows a toast
 * when there are no holdings, and schedules HoldTotalRefreshTask 500 ms later and then every 1000
 * ms until onDestroy.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.HoldTotalAdapter;
import com.evnetra.htjy.android.util.PositionProfitCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class QueryHoldTotal extends BaseTradeActivity {
	Context context;
	// Flat list of twelve strings per holding; the same list object given to the adapter is
	// cleared and refilled by loadRows, never replaced.
	private ArrayList<String> rows = new ArrayList<String>();
	HoldTotalAdapter adapter;
	private ListView listView;
	MyApplication app;
	private String currentCode;
	Timer refreshTimer;
	public int selectedIndex = 0;
	private ArrayList<ArrayList<String>> holdRows;
	Boolean fromTradeQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("queryholdtotal"));
		context = this;
		listView = (ListView) findViewById(ResourceLookup.getViewId("listView_Holder"));
		adapter = new HoldTotalAdapter(context, rows);
		listView.setAdapter(adapter);
		app = (MyApplication) getApplicationContext();
		fromTradeQuery = getIntent().getBooleanExtra("fromtradequery", false);
		// The title text is replaced only when the screen was not opened from the trade query.
		if (!fromTradeQuery) {
			((TextView) findViewById(ResourceLookup.getViewId("tv_title"))).setText("请选择持仓商品");
		}
		loadRows();

		if (rows == null) {
			Toast.makeText(context, "您没有交易过，我们查不到", Toast.LENGTH_LONG).show();
			listView.setVisibility(View.GONE);
		} else if (rows.size() == 0) {
			Toast.makeText(context, "您没有交易过，我们查不到", Toast.LENGTH_LONG).show();
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
		}

		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new HoldTotalItemClick(this));
		ImageButton back = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
		back.setOnClickListener(new HoldTotalCloseClick(this));

		refreshTimer = new Timer();
		HoldTotalRefreshTask task = new HoldTotalRefreshTask(this);
		refreshTimer.schedule(task, 500L, 1000L);
	}

	// Each grid row (read up to column 11) becomes columns 0 to 2, the profit in place of column
	// 3, columns 4 to 10, then the current quote.
	public void loadRows() {
		rows.clear();
		holdRows = app.getGridRows();
		if (holdRows != null) {
			for (int i = 0; i < holdRows.size(); i++) {
				ArrayList<String> arr = holdRows.get(i);
				rows.add(arr.get(0));
				rows.add(arr.get(1));
				rows.add(arr.get(2));

				HashMap all = new PositionProfitCalculator(context).computeProfits();
				// Profits are keyed by product name plus side, e.g. column 1 "A" and column 5 "多"
				// give key "A多"; a missing key shows "--".
				if(all.get(arr.get(1)+arr.get(5))!=null){
					// the profit is stored as the calculator returns it
					((ArrayList) rows).add(all.get(arr.get(1)+arr.get(5)));
				}else{
					rows.add("--");
				}

				rows.add(arr.get(4));
				rows.add(arr.get(5));
				rows.add(arr.get(6));
				rows.add(arr.get(7));
				rows.add(arr.get(8));
				rows.add(arr.get(9));
				rows.add(arr.get(10));

				// Column 11 is the product code that keys the price map.
				currentCode = arr.get(11);

				try {
					String currentPrice = null;
					// Long holdings take the sell quote and short ones the buy quote; any other
					// side adds null, and a missing quote map is caught and adds "--".
					if (arr.get(5).equals("多")){
						currentPrice = (String) ((HashMap) app.getPriceMap().get(currentCode)).get("sell");
					}
					else if (arr.get(5).equals("空")){
						currentPrice = (String) ((HashMap) app.getPriceMap().get(currentCode)).get("buy");
					}
					rows.add(currentPrice);
				} catch (NumberFormatException | NullPointerException e) {
					e.printStackTrace();
					rows.add("--");
				}
			}
			// The adapter is notified once, after every holding has been added.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the refresh timer so no more ticks run after destruction.
		if (refreshTimer != null)
			refreshTimer.cancel();
	}
}
