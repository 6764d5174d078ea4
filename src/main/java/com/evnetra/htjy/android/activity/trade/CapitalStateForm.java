/*
 * Shows a paged list of rows under a six-cell header filled from the FormTitle extra. The activity
 * is its own click listener for the back button and the "more" footer. onCreate builds the header,
 * the detached footer and the adapter, then calls loadPage with the first page and count from the
 * intent. Each loadPage call appends to the shared rows list, sets the footer from the page count
 * and rebinds the adapter. Tapping the footer calls queryData, which queues a CapitalStateLoadTask
 * through addTask.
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

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.CapitalStateAdapter;

import java.util.ArrayList;

public class CapitalStateForm extends BaseTradeActivity implements View.OnClickListener
 {
	private TextView footerText;
	private ImageButton  backButton ;
	private LayoutInflater inflater ;
	private ListView listView ;
	Context context;
    private TextView  headerText1;
    private TextView  headerText2;
    private TextView  headerText3;
    private TextView  headerText4;
    private TextView  headerText5;
    private TextView  headerText6;
	public Dialog dialog;
  	CapitalStateAdapter  adapter;
	int total = 0;
    String startTime;
    String endTime;
    /**
     * Holds all pages passed to loadPage. It is only appended to here.
     */
    ArrayList<ArrayList<String>> rows = new  ArrayList<ArrayList<String>>(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("capitalstateform"));
        context = this;
    	View  headerView =   LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("capitalstate_head"), null);
        headerText1 = (TextView) headerView.findViewById(ResourceLookup.getViewId("tv_1"));
        headerText2 = (TextView)headerView.findViewById(ResourceLookup.getViewId("tv_2"));
        headerText3 = (TextView)headerView.findViewById(ResourceLookup.getViewId("tv_3"));
        headerText4 = (TextView)headerView.findViewById(ResourceLookup.getViewId("tv_4"));
        headerText5 = (TextView)headerView.findViewById(ResourceLookup.getViewId("tv_5"));
        headerText6 = (TextView)headerView.findViewById(ResourceLookup.getViewId("tv_6"));

    	  inflater = LayoutInflater.from(context);
    	 // The footer starts detached. loadPage attaches it only for a rowCount of 20 or more.
    	 footerText = (TextView)inflater.inflate(ResourceLookup.getLayoutId("textview"), null).findViewById(ResourceLookup.getViewId("tvonly"));
		 listView = (ListView) this.findViewById(ResourceLookup.getViewId("listView"));
		 backButton = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
		 // Both listeners route to onClick, which picks the action by view id.
		 footerText.setOnClickListener(this);
		 backButton.setOnClickListener(this);
        Intent intent = getIntent();
        // Defaults to 0 when absent. It becomes rowCount in loadPage.
        int count = intent.getIntExtra("total", 0);
        // Needs at least six entries, since loadPage reads indices 0 to 5.
        String[] FormTitle = intent.getStringArrayExtra("FormTitle");
        ArrayList<ArrayList<String>> list= (ArrayList<ArrayList<String>>) intent.getExtras().getParcelableArrayList("list").get(0);
        startTime = intent.getStringExtra("starttime");
        endTime   = intent.getStringExtra("endtime");
        
    	 // Built with the first page, but loadPage replaces its data with the accumulated rows.
    	 adapter = new  CapitalStateAdapter(context,list);
         // The header must be added before the first setAdapter call on older ListView versions.
         // Passing false makes it unselectable, and it shifts item positions by one.
         listView.addHeaderView(headerView , null,false);
        loadPage(count, FormTitle, list);
		listView.setAdapter(adapter);
   		
 	listView.setOnItemClickListener(new CapitalStateItemClickListener(this));
	}
	/**
	 * The footer rule is checked in order. If rows is empty after appending, a long toast is shown
	 * and the footer removed. A rowCount of 0 or under 20 removes the footer. Otherwise it is
	 * attached if missing. For example, pages of 20 and then 20 keep the footer with 40 rows, and
	 * a following page of 0 removes it.
	 */
	public void loadPage(int rowCount,String[] FormTitle , ArrayList<ArrayList<String>> list){
		headerText1.setText(FormTitle[0]);
        headerText2.setText(FormTitle[1]);
        headerText3.setText(FormTitle[2]);
        headerText4.setText(FormTitle[3]);
        headerText5.setText(FormTitle[4]);
        headerText6.setText(FormTitle[5]);
    	// This is the count before appending. With 40 rows already shown, the list scrolls to
    	// position 38.
    	int datasize = rows.size();
	    rows.addAll(list);
	    // The "more" footer stays only while full pages of 20 rows come back.
     	if(rows.size()==0){
     		
	  		Toast.makeText(context, "您没有交易过，我们查不到", Toast.LENGTH_LONG).show();
	  		if(footerText != null && listView.getFooterViewsCount()>0){
	  			listView.removeFooterView(footerText);
			}
	  	}else if(rowCount ==0){
	  		if(footerText != null && listView.getFooterViewsCount()>0){
	  			listView.removeFooterView(footerText);
			}
	  	}else if(rowCount< 20){
   			if(footerText != null && listView.getFooterViewsCount()>0){
       			listView.removeFooterView(footerText);
    		}
	  	}else {
 			if(footerText != null && listView.getFooterViewsCount()==0){
	   		    listView.addFooterView(footerText);
  			}
    	}
   		 adapter.setRows(rows);
		 listView.setAdapter(adapter);    		
   		listView.setSelection(datasize-2);

   }

	
	  @Override
     public void onClick(View v) {
         int id = v.getId();
         if (id == ResourceLookup.getViewId("back")) {
        	finish();
         } else if (id == ResourceLookup.getViewId("tvonly")) {
           queryData();
         } 
          

     }
	   /**
	    * Only queues a CapitalStateLoadTask via the inherited addTask.
	    */
	   private void queryData() {
			addTask(new CapitalStateLoadTask(this));
		}
}
