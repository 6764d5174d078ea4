/*
 * Shows a paged list of rows under a header with three title cells, plus a tappable footer for
 * fetching more. onCreate builds the header and footer views and reads the first page, the page
 * count, the titles and the time range from the intent. It then passes them to loadPage, which is
 * public and can be called again. Each loadPage call appends to the shared rows list and decides
 * whether the footer is attached. queryData queues a CapitalDropLoadTask through addTask from
 * BaseTradeActivity.
 */
package com.evnetra.htjy.android.activity.trade;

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

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.CapitalDropAdapter;

import java.util.ArrayList;

public class CapitalDrop extends BaseTradeActivity {
	private ListView listView ;
	private CapitalDropAdapter adapter;
	private MyApplication app9 ;
	Dialog dialog;
	Context context;
	int total;
	TextView footerText;
	TextView headerText1;
	TextView headerText2;
	TextView headerText3;
    String startTime;
    String endTime;	
	/**
	 * Holds every page passed to loadPage so far. Nothing here clears it, so each call only
	 * appends.
	 */
	public ArrayList<ArrayList<String>>  rows = new  ArrayList<ArrayList<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("capitaldrop"));
        app9 = (MyApplication)getApplicationContext();
        context = this;
        
    	// The footer is inflated detached from any parent. loadPage attaches it only when a page
    	// of at least 20 rows arrives, and its click listener is set later in onCreate.
    	footerText = (TextView)LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("textview"), null).findViewById(ResourceLookup.getViewId("tvonly"));
        listView = (ListView) this.findViewById(ResourceLookup.getViewId("listview"));
    	LayoutInflater inflater =  LayoutInflater.from(context);
    	View headerView =   inflater.inflate(ResourceLookup.getLayoutId("capitaldrop_head"), null);
        headerText1 = (TextView)headerView.findViewById(ResourceLookup.getViewId("tv_1"));
        headerText2 = (TextView)headerView.findViewById(ResourceLookup.getViewId("tv_2"));	
        headerText3 = (TextView)headerView.findViewById(ResourceLookup.getViewId("tv_3"));

    	// The adapter starts with no data. loadPage hands it the accumulated rows.
    	adapter = new  CapitalDropAdapter(context,null);
    	// The header is added before the first setAdapter call, which older ListView versions
    	// require. Passing false makes it unselectable. Because the header takes list position 0,
    	// positions reported to the item click listener are offset by one.
    	listView.addHeaderView(headerView , null,false);
    	
     	
        Intent intent = getIntent();
        // Defaults to 0 when absent. It reaches loadPage as rowCount, the size of the page just
        // fetched, not the size of rows.
        int count = intent.getIntExtra("total", 0);
        // Must hold at least three entries, or loadPage throws when filling the header.
        String[] FormTitle = intent.getStringArrayExtra("FormTitle");
        ArrayList<ArrayList<String>> list= (ArrayList<ArrayList<String>>) intent.getExtras().getParcelableArrayList("list").get(0);
        startTime = intent.getStringExtra("starttime");
        endTime   = intent.getStringExtra("endtime");	
    	loadPage(count,FormTitle, list);
    	
    	Log.i("doitCapitalDrop", list.size()+"");
    	


        ImageButton backButton = (ImageButton) findViewById(ResourceLookup.getViewId("bt_back"));
        backButton.setOnClickListener(new BackClickListener(this));
        footerText.setOnClickListener(new CapitalDropMoreListener(this));
    	listView.setOnItemClickListener(new CapitalDropItemClickListener(this));


	}
	/**
	 * The footer state comes from rowCount, not from the accumulated size. If rows is still empty
	 * after appending, a toast is shown. A rowCount under 20 removes the footer. Otherwise the
	 * footer is added if absent. For example, a first page with rowCount 20 adds the footer, and a
	 * later page with rowCount 7 removes it, leaving 27 rows. The getFooterViewsCount checks stop
	 * the footer from being added twice or removed when absent.
	 */
	public void loadPage(int rowCount,String[] FormTitle , ArrayList<ArrayList<String>> list){
		headerText1.setText(FormTitle[0]);
        headerText2.setText(FormTitle[1]);
        headerText3.setText(FormTitle[2]);

    	// This is the size before appending, used to scroll back near the end of the previous
    	// page. With 20 rows already shown, the selection lands on position 18.
    	int datasize = rows.size();
	    rows.addAll(list);
	    // The "more" footer stays only while full pages of 20 rows come back.
     	if(rows.size()==0){
	  		Toast.makeText(context, "您没有交易过，我们查不到", Toast.LENGTH_LONG).show();
	  		if(footerText != null &&  listView.getFooterViewsCount()>0){
	  			 listView.removeFooterView(footerText);
			}
	  	}else if(rowCount< 20){
   			if(footerText != null &&   listView.getFooterViewsCount()>0){
       			   listView.removeFooterView(footerText);
    		}
	  	}else if(rowCount == 0 ){
      		if(footerText != null &&   listView.getFooterViewsCount()>0){
   			       listView.removeFooterView(footerText);
      		}
      		
	    }else {
 			if(footerText != null &&   listView.getFooterViewsCount()==0){
	   		    listView.addFooterView(footerText);
  			}
    	}
		  	  // The adapter is set again after the footer may have changed, then given the full
		  	  // accumulated list rather than only the new page.
		  	  listView.setAdapter(adapter);
    		  adapter.setRows(rows);
    		  listView.setSelection(datasize-2);

   }
     /**
      * Queues a CapitalDropLoadTask for this activity via the inherited addTask. Calling it runs
      * nothing directly.
      */
     final void queryData() {
 		addTask(new CapitalDropLoadTask(this));
	}	

}
