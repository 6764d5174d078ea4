/*
 * Shows a paged list of rows under a four-cell header, with a detached footer that is attached
 * only while full pages arrive. onCreate builds the header and footer, reads the first page,
 * count, titles and time range from the intent, and calls loadPage. Each loadPage call appends to
 * the shared rows list, sets the footer and rebinds the adapter. The footer's
 * CapitalHoldMoreListener and the item click listener are built with this activity. queryData
 * queues a CapitalHoldLoadTask through addTask.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.CapitalHoldAdapter;

import java.util.ArrayList;

public class CapitalHold extends BaseTradeActivity {
	private ListView listView ;
	private CapitalHoldAdapter adapter;
	private MyApplication app12 ;
	Dialog dialog;
	Context context;
	int total;
	TextView footerText;
	TextView headerText1;
	TextView headerText2;
	TextView headerText3;
	TextView headerText4;
    String startTime;
    String endTime;	
	/**
	 * Accumulates every page passed to loadPage and is never cleared here.
	 */
	public ArrayList<ArrayList<String>>  rows = new  ArrayList<ArrayList<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("capitalhold"));
        app12 = (MyApplication)getApplicationContext();
        context = this;
        
    	// This is inflated without a parent and stays off the list until loadPage sees a rowCount
    	// of at least 20.
    	footerText = (TextView)LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("textview"), null).findViewById(ResourceLookup.getViewId("tvonly"));
        listView = (ListView) this.findViewById(ResourceLookup.getViewId("listview"));
    	LayoutInflater inflater =  LayoutInflater.from(context);
    	View headerView =   inflater.inflate(ResourceLookup.getLayoutId("capitalhold_head"), null);
        headerText1 = (TextView)headerView.findViewById(ResourceLookup.getViewId("tv_1"));
        headerText2 = (TextView)headerView.findViewById(ResourceLookup.getViewId("tv_2"));	
        headerText3 = (TextView)headerView.findViewById(ResourceLookup.getViewId("tv_3"));
        headerText4 = (TextView)headerView.findViewById(ResourceLookup.getViewId("tv_4"));

    	// Starts with null data. loadPage supplies the accumulated rows.
    	adapter = new  CapitalHoldAdapter(context,null);
    	// The header is added before any setAdapter call. Passing false makes it unselectable, and
    	// it offsets item positions by one.
    	listView.addHeaderView(headerView , null,false);
    	
     	
        Intent intent = getIntent();
        int count = intent.getIntExtra("total", 0);
        // Needs at least four entries, since loadPage reads indices 0 to 3.
        String[] FormTitle = intent.getStringArrayExtra("FormTitle");
        ArrayList<ArrayList<String>> list= (ArrayList<ArrayList<String>>) intent.getExtras().getParcelableArrayList("list").get(0);
        startTime = intent.getStringExtra("starttime");
        endTime   = intent.getStringExtra("endtime");	
    	loadPage(count,FormTitle, list);




        ImageButton backButton = (ImageButton) findViewById(ResourceLookup.getViewId("bt_back"));
        backButton.setOnClickListener(new BackClickListener(this));
        footerText.setOnClickListener(new CapitalHoldMoreListener(this));
    	listView.setOnItemClickListener(new CapitalHoldItemClickListener(this));


	}
	/**
	 * The header cells are filled out of order: the third cell shows FormTitle[3] and the fourth
	 * shows FormTitle[2]. Footer state follows rowCount. An empty rows list after appending shows
	 * a long toast and drops the footer. A rowCount under 20 drops it. Otherwise the footer is
	 * attached once. For example, a rowCount of 20 followed by 3 ends with 23 rows and no footer.
	 */
	public void loadPage(int rowCount,String[] FormTitle , ArrayList<ArrayList<String>> list){
		headerText1.setText(FormTitle[0]);
        headerText2.setText(FormTitle[1]);
        headerText3.setText(FormTitle[3]);
        headerText4.setText(FormTitle[2]);

    	// This is the count before appending, used to scroll near the previous end. With 20 rows
    	// before, the list moves to position 18.
    	int datasize = rows.size();
	    rows.addAll(list);
	    // The "more" footer stays only while full pages of 20 rows come back.
     	if(rows.size()==0){
	  		Toast.makeText(context, "您没有交易过，我们查不到", Toast.LENGTH_LONG).show();
	  		if(footerText != null && listView.getFooterViewsCount()>0){
	  			 listView.removeFooterView(footerText);
			}
	  	}else if(rowCount< 20){
   			if(footerText != null && listView.getFooterViewsCount()>0){
       			listView.removeFooterView(footerText);
    		}
	  	}else if(rowCount == 0 ){
      		if(footerText != null &&  listView.getFooterViewsCount()>0){
   			     listView.removeFooterView(footerText);
      		}
      		
	    }else {
 			if(footerText != null && listView.getFooterViewsCount()==0){
	   		    listView.addFooterView(footerText);
  			}
    	}
		  	  // The adapter is set again after any footer change, then handed the full rows list.
		  	  listView.setAdapter(adapter);
    		  adapter.setRows(rows);
    		  listView.setSelection(datasize-2);

   }
     /**
      * Package-private and final. It queues a CapitalHoldLoadTask via the inherited addTask and
      * does not load anything itself.
      */
     final void queryData() {
 		addTask(new CapitalHoldLoadTask(this));
	}	

}
