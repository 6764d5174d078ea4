/*
 * Shows one closed record as a list of label/value pairs under a title set from the
 * "pingcangmingxi" string resource. The row is chosen by the "index" extra (default 0) from the
 * row list in the intent. Labels come from "dorpformattrs", or from "dorpformattrsnew" when the
 * application's version name equals "1.3". Rows and labels go to a NoDividerPairAdapter, and the
 * back button gets a BackClickListener.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.NoDividerPairAdapter;

import java.util.ArrayList;

public class CapitalDropDe extends BaseTradeActivity  {
	private Context context;
	private MyApplication app10 ;
	public ArrayList<ArrayList<String>> rows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("capitaldropde"));
        app10 = (MyApplication)getApplicationContext();
        context = this;
        
        Intent intent = getIntent();
        
        // getExtras() and the "list" entry must be non-null and non-empty. Element 0 is the whole
        // row list.
        rows = (ArrayList<ArrayList<String>>) intent.getExtras().getParcelableArrayList("list").get(0);
  		TextView titleText  = (TextView) this.findViewById(ResourceLookup.getViewId("title"));
		titleText.setText(ResourceLookup.getStringId("pingcangmingxi"));
        int index = intent.getIntExtra("index", 0);
        
        ListView view = (ListView) this.findViewById(ResourceLookup.getViewId("listView"));
    	String[] strs = context.getResources().getStringArray(
    	ResourceLookup.getArrayId("dorpformattrs"));
    	// With the constant first, a null version name leaves the default array in place instead
    	// of throwing.
    	if("1.3".equals(app10.getVersionName())){
    		strs = context.getResources().getStringArray(
        	ResourceLookup.getArrayId("dorpformattrsnew"));
    	}
        // The index extra must lie inside rows, or get throws IndexOutOfBoundsException.
        view.setAdapter(new NoDividerPairAdapter(context,strs ,rows.get(index)));
        
      
        ImageButton backButton = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
        backButton.setOnClickListener(new BackClickListener(this));  


	}

}
