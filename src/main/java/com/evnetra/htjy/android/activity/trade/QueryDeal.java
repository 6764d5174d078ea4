/*
 * Filter screen for deal queries. It fills three spinners (buy or sell, build or cut, and
 * commodity), and its query button hands the screen to a fresh QueryDealFilterListener. loadDeals
 * queues QueryDealLoadTask with this activity for the actual load. The selection callbacks do
 * nothing, so choosing a spinner item triggers no request by itself.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.activity.BaseTradeActivity;

import java.util.ArrayList;

public class QueryDeal extends BaseTradeActivity implements AdapterView.OnItemSelectedListener {
    Spinner typeSpinner, buySellSpinner, dropSpinner;
    /**
     * Starts empty and is package-private, reachable from the task classes in this package that
     * receive the activity.
     */
    ArrayList<ArrayList<String>> deals = new ArrayList<ArrayList<String>>();
    Context context;
    TradeApi service;
    String[] labels;
    Dialog dialog;
    private ImageButton backButton;
    private Button queryButton;
	MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("querydeal"));

        app = (MyApplication) getApplicationContext();
        context = this;
        service = new TradeApi(context);

        buySellSpinner = (Spinner) findViewById(ResourceLookup.getViewId("spinner_buy_sell"));
        // Both fixed spinners take their entries from string-array resources looked up by name.
        String[] items = context.getResources().getStringArray(ResourceLookup.getArrayId("buyorsell"));
        ArrayAdapter<String> buySellAdapter = new ArrayAdapter<String>(context, ResourceLookup.getLayoutId("myspinner"), items);
        buySellSpinner.setAdapter(buySellAdapter);
        buySellSpinner.setOnItemSelectedListener(this);

        dropSpinner = (Spinner) findViewById(ResourceLookup.getViewId("spinner_is_drop"));
        String[] items1 = context.getResources().getStringArray(ResourceLookup.getArrayId("build_or_cut"));
        ArrayAdapter<String> buildOrCutAdapter = new ArrayAdapter<String>(context, ResourceLookup.getLayoutId("myspinner"), items1);
        dropSpinner.setAdapter(buildOrCutAdapter);
        dropSpinner.setOnItemSelectedListener(this);

        backButton = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
        backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        typeSpinner = (Spinner) findViewById(ResourceLookup.getViewId("spinner_type"));
        ArrayList<String> typeList = new ArrayList<String>();
        // Position 0 is the show-all entry, so the favorite at index i of the app's list sits at
        // spinner position i + 1. With favorites [A, B], picking B gives position 2.
        typeList.add("显示全部");
        // With no favorite list, only the show-all entry appears.
        if(app.getFavoriteList() != null)
        typeList.addAll(app.getFavoriteList());
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(context, ResourceLookup.getLayoutId("myspinner"), typeList);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(this);

        queryButton = (Button) findViewById(ResourceLookup.getViewId("btn_query"));
        queryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new listener is built on each tap with this activity and is forwarded the
				// clicked view.
				new QueryDealFilterListener(QueryDeal.this).onClick(v);
			}
		});
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
   
    final void loadDeals(){
    	addTask(new QueryDealLoadTask(this));
    }
}
