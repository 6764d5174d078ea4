/*
 * Lists pending orders and keeps that list in step with cancellations made on the detail screen.
 * onCreate shows the first page from the intent, and the "更多" footer queues
 * QueryETrustLoadMoreTask. showTrusts appends each page to trusts and decides whether the footer
 * stays. Tapping a row opens QueryETrustDe for result with request code 1. A result code of 1
 * carries back the index of a cancelled order, which onActivityResult removes from trusts.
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

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.EntrustListAdapter;

import java.util.ArrayList;

@SuppressLint("ShowToast")
public class QueryETrust extends BaseTradeActivity {
    private TextView moreView;
    ListView listView;
    public EntrustListAdapter adapter;
    Context context;
    TradeApi service;
    Dialog dialog;
    /**
     * Index of the last order removed after a cancel, taken from the returned intent.
     */
    int selectedIndex;
    int loadedPages;
    /**
     * All orders loaded so far. Row positions are indexes into this list, and both the detail
     * launch and the removal depend on that.
     */
    ArrayList<ArrayList<String>> trusts = new ArrayList<ArrayList<String>>();
    MyApplication app;
    ImageButton backButton; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("queryetrust"));

        app = (MyApplication) getApplicationContext();
        context = this;
        service = new TradeApi(context);
        listView = (ListView)findViewById(ResourceLookup.getViewId("listView_E"));
        backButton=(ImageButton) findViewById(ResourceLookup.getViewId("back"));

        View v = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("textview"), null);
        moreView = (TextView)v.findViewById(ResourceLookup.getViewId("tvonly"));
        moreView.setText("更多");
        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        Intent intent = getIntent();
        ArrayList<ArrayList<String>> list = (ArrayList<ArrayList<String>>) intent.getExtras().getParcelableArrayList("list").get(0);

        // Built on the first page, but showTrusts at once gives it the accumulated trusts list
        // instead.
        adapter = new EntrustListAdapter(context, list);
        showTrusts(list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent;
                // the last row is the "more" footer
                if(position < trusts.size()){
                		intent = new Intent(QueryETrust.this, QueryETrustDe.class);
	                    // Sends the whole list and the tapped position; QueryETrustDe returns that
	                    // same position after a cancel.
	                    intent.putExtra("list", trusts);
	                    intent.putExtra("index", position);
	                    startActivityForResult(intent, 1);
                }
            }
        });
        
        //点击更多
        moreView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
               loadTrusts();
            }

        });
    }
    
    
    final void loadTrusts() {
    	addTask(new QueryETrustLoadMoreTask(this));
    }
    
    public void showTrusts(ArrayList<ArrayList<String>> list){

    	//加载完了，取消掉dialog
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        //获取当前listView的底部位置
        int sizeUpdate = trusts.size();
        //将新的list添加到listview里
        trusts.addAll(list);
        //每页交易数量
        int total = Integer.valueOf(list.size());
        // The list is hidden only when no order has ever been loaded. An empty later page lands in
        // the next branch and just removes the footer.
        if(trusts.size() == 0){
        	//无记录
        	Toast.makeText(context, "您没有交易过，我们查不到", Toast.LENGTH_LONG).show();
        	listView.setVisibility(View.GONE);
        	if(moreView != null && listView.getFooterViewsCount() > 0){
        		listView.removeFooterView(moreView);
        	}
        	
        }else if(total < 20){
        	listView.setVisibility(View.VISIBLE);
            if(moreView != null && listView.getFooterViewsCount() > 0){
                listView.removeFooterView(moreView);
            }
          
        }else if(total == 0){
        	if(moreView != null && listView.getFooterViewsCount() > 0){
                listView.removeFooterView(moreView);
            }
        }else{
        	listView.setVisibility(View.VISIBLE);
            // Adding only when no footer is attached keeps a single "更多" row.
            if(moreView != null && listView.getFooterViewsCount() == 0){
                listView.addFooterView(moreView);
            }
        }
        adapter.setRows(trusts);
        listView.setAdapter(adapter);
        // Example: 20 orders are already shown and 20 more arrive, so sizeUpdate is 20 and the
        // list moves to row 17.
        listView.setSelection(sizeUpdate - 3);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch(requestCode){
    	case 1:
    		// Only result code 1, which QueryETrustDe sets on a cancel, removes a row. Leaving
    		// with the back button finishes without that code.
    		if(resultCode == 1){
    			selectedIndex = data.getIntExtra("index", 0);
    			// Removal by index assumes trusts has not changed since the detail screen opened.
    			// Removing index 4 shifts every later order up by one.
    			trusts.remove(selectedIndex);
    			adapter.setRows(trusts);
    		}
    		break;
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
}
