/*
 * Shows a list of DayInterest entries passed as a serializable intent extra. The activity is its
 * own click listener for the back button and the "more" footer. Unlike the other list screens
 * here, it has no header. Footer state comes from updateFooter, which counts the list it is given
 * rather than a total extra. Tapping the footer queues a CapitalInterestLoadTask through addTask.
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
import com.evnetra.htjy.android.account.ReportQuery;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.CapitalInterestAdapter;
import com.evnetra.htjy.android.entity.DayInterest;

import java.util.ArrayList;

public class CapitalInterestForm extends BaseTradeActivity implements View.OnClickListener
 {
	private TextView footerText;
	private ImageButton  backButton ;
	private LayoutInflater inflater ;
	ListView listView ;
	Context context;
 	ReportQuery interestHelper;
 	public Dialog dialog;
 	ArrayList<DayInterest> interests;
  	CapitalInterestAdapter  adapter;
	int total = 0;
    String startTime;
    String endTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("capitalinterestform"));
        context = this;

    	  inflater = LayoutInflater.from(context);
    	 // The footer is detached until updateFooter sees 20 or more entries.
    	 footerText = (TextView)inflater.inflate(ResourceLookup.getLayoutId("textview"), null).findViewById(ResourceLookup.getViewId("tvonly"));
		 listView = (ListView) this.findViewById(ResourceLookup.getViewId("listView"));
		 backButton = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
		 footerText.setOnClickListener(this);
		 backButton.setOnClickListener(this);
        Intent intent = getIntent();
        // This is an unchecked cast, and it yields null when the extra is absent. updateFooter
        // treats that case as zero rows.
        interests = (ArrayList<DayInterest>) intent.getSerializableExtra("dayinterest");
        
        startTime = intent.getStringExtra("starttime");
        endTime   = intent.getStringExtra("endtime");
        adapter = new  CapitalInterestAdapter(context,interests);
        // Runs before setAdapter, so any footer is attached before the adapter, as older ListView
        // versions require.
        updateFooter(interests);
		listView.setAdapter(adapter);
 
	}
	

	// The "more" footer stays only while full pages of 20 rows come back.
	void updateFooter(ArrayList<DayInterest> interests) {
		int rowCount = 0 ;
		if(interests == null){
			rowCount =0;
		}else {
			rowCount = interests.size();
		}
     	if(rowCount ==0 ){
	  		Toast.makeText(context, "您没有交易过，我们查不到", Toast.LENGTH_SHORT).show();
	  		if(footerText != null && listView.getFooterViewsCount()>0){
	  			listView.removeFooterView(footerText);
			}
	  	}
     	else if(rowCount< 20){
	     	if(footerText != null && listView.getFooterViewsCount()>0){
       			listView.removeFooterView(footerText);
    		}
	  	}else {
 			if(footerText != null && listView.getFooterViewsCount()==0){
	   		    listView.addFooterView(footerText);
	    	}
    	}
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
	    * Only queues a CapitalInterestLoadTask via the inherited addTask.
	    */
	   private void queryData() {
			addTask(new CapitalInterestLoadTask(this));
		}
}
