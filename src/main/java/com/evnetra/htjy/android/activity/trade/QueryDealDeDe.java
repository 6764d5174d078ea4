/*
 * Shows one deal as fourteen labelled fields. It takes the full deal list and an index from the
 * intent, picks the row, and hands the labels and that row to StuffInfoAdapter.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.StuffInfoAdapter;

import java.util.ArrayList;

public class QueryDealDeDe extends BaseTradeActivity{
    private Context context;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("querydealdede"));

        context = this;
        ListView listView = (ListView)findViewById(ResourceLookup.getViewId("listView"));

        ImageButton b = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
    	b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
        Intent intent = getIntent();
        ArrayList<ArrayList<String>> deal = (ArrayList<ArrayList<String>>) intent.getSerializableExtra("list");
    
        int index = intent.getIntExtra("index", 0);
        // The index arrives one less than the list position, and the + 1 restores it. A missing
        // extra defaults to 0 and shows row 1.
        ArrayList<String> list = deal.get(index + 1);

        // The labels go to the adapter alongside the row, one per field of the deal, in fixed
        // order from order number to deal time.
        String[] labels = new String[14];
        labels[0] = "单号:";
        labels[1] = "商品:";
        labels[2] = "多/空:";
        labels[3] = "手数:";
        labels[4] = "成交价:";
        labels[5] = "盈亏:";
        labels[6] = "手续费:";
        labels[7] = "委托单号:";
        labels[8] = "持仓单号:";
        labels[9] = "建仓/平仓:";
        labels[10] = "交易商:";
        labels[11] = "成交类型:";
        labels[12] = "操作类型:";
        labels[13] = "成交时间:";
        
        listView.setAdapter(new StuffInfoAdapter(context, labels, list));
    }
}
