/*
 * Shows one record as label/value pairs. It takes the row list from the intent's "list" extra and
 * picks the row at the "index" extra, which defaults to 0. That row goes to a PairListAdapter,
 * with labels from the "flowformattrs" string array. The back button gets a BackClickListener
 * built with this activity.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.PairListAdapter;

import java.util.ArrayList;

public class CapitalFlowFormDe extends BaseTradeActivity  {
	private Context context;
	private MyApplication app11 ;
	public ArrayList<ArrayList<String>> rows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("capitalflowformde"));
        app11 = (MyApplication)getApplicationContext();
        context = this;
        
        Intent intent = getIntent();
        
        // getExtras() and its "list" entry must be non-null and non-empty, or this throws. Element
        // 0 is the full row list.
        rows = (ArrayList<ArrayList<String>>) intent.getExtras().getParcelableArrayList("list").get(0);
        int index = intent.getIntExtra("index", 0);
        
        ListView view = (ListView) this.findViewById(ResourceLookup.getViewId("listView"));
    	String[] strs = context.getResources().getStringArray(
    	ResourceLookup.getArrayId("flowformattrs"));
    	// The constant-first equals stays false, rather than throwing, if the version name is
    	// null.
    	if("1.3".equals(app11.getVersionName()))
     	  strs = context.getResources().getStringArray(
     	   ResourceLookup.getArrayId("flowformattrs"));
        // Throws IndexOutOfBoundsException if the index extra is outside rows.
        view.setAdapter(new PairListAdapter(context,strs ,rows.get(index)));
        
      
        ImageButton backButton = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
        backButton.setOnClickListener(new BackClickListener(this));  


	}

}
