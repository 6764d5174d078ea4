/*
 * Shows a paged list of rows under a one-cell header built from a fixed label and the first title.
 * The activity is its own click listener for both the back button and the "more" footer. onClick
 * tells the two apart by view id. onCreate reads the first page and the page count from the intent
 * and passes them to loadPage. Each loadPage call appends to rows, sets the footer and rebinds the
 * adapter. Tapping the footer calls queryData, which queues a CapitalFlowFormLoadTask through
 * addTask.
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
import com.evnetra.htjy.android.adapter.CapitalFlowAdapter;

import java.util.ArrayList;

public class CapitalFlowForm extends BaseTradeActivity implements View.OnClickListener
 {
	private TextView footerText;
	private ImageButton  backButton ;
	private LayoutInflater inflater ;
	private ListView listView ;
	Context context;
    private TextView  headerText;
	public Dialog dialog;
  	CapitalFlowAdapter  adapter;
	int total = 0;
    String startTime;
    String endTime;
    /**
     * Holds every page given to loadPage. It is only ever appended to here.
     */
    ArrayList<ArrayList<String>> rows = new  ArrayList<ArrayList<String>>(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("capitalflowform"));
        context = this;
    	View  headerView =   LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("capitalflowform_head"), null);
        headerText = (TextView) headerView.findViewById(ResourceLookup.getViewId("tv_1"));

    	  inflater = LayoutInflater.from(context);
    	 // The footer is kept detached until loadPage sees a page of at least 20 rows.
    	 footerText = (TextView)inflater.inflate(ResourceLookup.getLayoutId("textview"), null).findViewById(ResourceLookup.getViewId("tvonly"));
		 listView = (ListView) this.findViewById(ResourceLookup.getViewId("listView"));
		 backButton = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
		 // Both listeners point to this activity's onClick.
		 footerText.setOnClickListener(this);
		 backButton.setOnClickListener(this);
        Intent intent = getIntent();
        // Defaults to 0 when absent. loadPage compares it against the page size of 20.
        int count = intent.getIntExtra("total", 0);
        String[] FormTitle = intent.getStringArrayExtra("FormTitle");
        ArrayList<ArrayList<String>> list= (ArrayList<ArrayList<String>>) intent.getExtras().getParcelableArrayList("list").get(0);
        startTime = intent.getStringExtra("starttime");
        endTime   = intent.getStringExtra("endtime");
        
    	 // Built with the first page, but loadPage replaces its data with the accumulated rows
    	 // before the list is shown.
    	 adapter = new  CapitalFlowAdapter(context,list);
         // Must come before the first setAdapter call in loadPage on older ListView versions.
         // Passing false makes the header unselectable, and it shifts item positions by one.
         listView.addHeaderView(headerView , null,false);
        loadPage(count, FormTitle, list);
 
        listView.setOnItemClickListener(new CapitalFlowFormItemClickListener(this));
	}
	/**
	 * Decides footer state in this order. If rows is empty, a short toast is shown and the footer
	 * is removed. A rowCount of 0 or under 20 removes the footer. Anything else attaches it if it
	 * is missing. For example, pages with rowCount 20 and then 5 leave 25 rows and no footer.
	 */
	public void loadPage(int rowCount,String[] FormTitle , ArrayList<ArrayList<String>> list){

		// FormTitle must be non-null with at least one entry, and only entry 0 is shown.
		headerText.setText("变动金额:"+FormTitle[0]);
    	// This is the size before appending. With 40 rows already shown, the list scrolls to
    	// position 38.
    	int datasize = rows.size();
	    rows.addAll(list);
	    // The "more" footer stays only while full pages of 20 rows come back.
     	if(rows.size()==0){
     		
	  		Toast.makeText(context, "您没有交易过，我们查不到", Toast.LENGTH_SHORT).show();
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
         }
          
         if (id == ResourceLookup.getViewId("tvonly")) {
           queryData();
         } 
          

     }
	   /**
	    * Only queues a CapitalFlowFormLoadTask via the inherited addTask, with nothing loaded
	    * directly here.
	    */
	   private void queryData() {
			addTask(new CapitalFlowFormLoadTask(this));
		}
}
