/*
 * Shows a single record as a list of label/value pairs. It reads the full row list from the intent
 * and picks one row by the "index" extra, which defaults to 0. That row goes to a PairListAdapter,
 * with labels taken from the "dealformattrs" string array. The back button gets a
 * BackClickListener built with this activity.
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

public class CapitalDealDe extends BaseTradeActivity  {
	private Context context;
	private MyApplication app8 ;
	public ArrayList<ArrayList<String>> rows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("capitaldealde"));
        app8 = (MyApplication)getApplicationContext();
        context = this;
        
        Intent intent = getIntent();
        
        // getExtras() and its "list" entry must be non-null and non-empty, or this line throws.
        // Element 0 of that parcelable list is the whole row list, not a single row.
        rows = (ArrayList<ArrayList<String>>) intent.getExtras().getParcelableArrayList("list").get(0);
        int index = intent.getIntExtra("index", 0);
        
        ListView view = (ListView) this.findViewById(ResourceLookup.getViewId("listView"));
    	String[] strs = context.getResources().getStringArray(
    	ResourceLookup.getArrayId("dealformattrs"));
    	// With the constant first, the check is false rather than throwing if getVersionName
    	// returns null.
    	if("1.3".equals(app8.getVersionName()))
    	   strs = context.getResources().getStringArray(
    	    ResourceLookup.getArrayId("dealformattrs"));
        // The index extra must lie inside rows, or get throws IndexOutOfBoundsException.
        view.setAdapter(new PairListAdapter(context,strs ,rows.get(index)));
        
      
        ImageButton backButton = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
        backButton.setOnClickListener(new BackClickListener(this));  


	}

}
