/*
 * Shows one record as label/value pairs using a NoDividerPairAdapter. It picks the row at the
 * "index" extra (default 0) from the row list in the intent. Labels come from "holdformattrs", or
 * from "holdformattrsnew" when the version name equals "1.3". Unlike the similar detail screens,
 * the back button here gets a CapitalHoldDeCloseListener.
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
import com.evnetra.htjy.android.adapter.NoDividerPairAdapter;

import java.util.ArrayList;

public class CapitalHoldDe extends BaseTradeActivity  {
	private Context context;
	private MyApplication app13 ;
	public ArrayList<ArrayList<String>> rows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("capitalholdde"));
        app13 = (MyApplication)getApplicationContext();
        context = this;
        
        Intent intent = getIntent();
        
        // getExtras() and the "list" entry must be non-null and non-empty. Element 0 is the whole
        // row list.
        rows = (ArrayList<ArrayList<String>>) intent.getExtras().getParcelableArrayList("list").get(0);
        int index = intent.getIntExtra("index", 0);
        
        ListView view = (ListView) this.findViewById(ResourceLookup.getViewId("listView"));
    	String[] strs = context.getResources().getStringArray(
    	ResourceLookup.getArrayId("holdformattrs"));
    	// A null version name keeps the default array instead of throwing.
    	if("1.3".equals(app13.getVersionName()))
    		strs = context.getResources().getStringArray(
        	ResourceLookup.getArrayId("holdformattrsnew"));
        // The index extra must be inside rows, or get throws.
        view.setAdapter(new NoDividerPairAdapter(context,strs ,rows.get(index)));
        
      
        ImageButton backButton = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
        backButton.setOnClickListener(new CapitalHoldDeCloseListener(this));  


	}

}
