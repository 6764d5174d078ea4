/*
 * Shows one row of a nested string table as label/value pairs in a list view. The table arrives as
 * element 0 of the intent's "list" parcelable extra, and the "index" extra (default 0) picks the
 * row. Labels come from the "stateformattrs" string array, and the back button gets a close
 * listener bound to this activity.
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
import com.evnetra.htjy.android.adapter.StringPairAdapter;

import java.util.ArrayList;

public class CapitalStateFormDe extends BaseTradeActivity {
	private MyApplication app;
	private Context context;
	public ArrayList<ArrayList<String>> stateRows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("capitalstateformde"));
		app = (MyApplication) getApplicationContext();
		context = this;
		
		Intent intent = getIntent();
		// Only the first element of the parcelable list is used, cast to the row table; with no
		// extras, no "list" extra or an empty list, this line throws.
		stateRows = (ArrayList) intent.getExtras().getParcelableArrayList("list").get(0);
		int index =intent.getIntExtra("index", 0);
		
		ListView list = (ListView) findViewById(ResourceLookup.getViewId("listView"));
		String[] attrs = context.getResources().getStringArray(ResourceLookup.getArrayId("stateformattrs"));
		if ("1.3".equals(app.getVersionName())) {
			attrs = context.getResources().getStringArray(ResourceLookup.getArrayId("stateformattrs"));
		}
		// The adapter receives the label array and the chosen row; an index outside the table's
		// size throws here.
		list.setAdapter(new StringPairAdapter(context, attrs, stateRows.get(index)));
		final ImageButton ib = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
		ib.setOnClickListener(new CapitalStateFormDeCloseListener(this));
	}
}
