/*
 * Lists the user's favorite items from the application's favorite vector, one text row each, in a
 * ListView. Item clicks go to StuffInfoItemListener and the back button to
 * CloseStuffInfoClickListener. refresh() queues a StuffInfoTask through the base activity's
 * addTask.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.ResourceLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StuffInfo extends BaseTradeActivity {

	private ImageButton backButton;
	private ListView listView;
	Dialog dialog;
	Context context;
	MyApplication app;
	int pendingCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("stuffinfo"));
		app = (MyApplication) getApplicationContext();
		context = this;
		backButton = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
		listView = (ListView) findViewById(ResourceLookup.getViewId("list"));
		backButton.setOnClickListener(new CloseStuffInfoClickListener(this));

		// A transparent cache color hint keeps the list from drawing a solid color behind rows
		// while it scrolls.
		listView.setCacheColorHint(0);

		// 自选列表数据
		Vector<String> goodsList = app.getFavoriteList();
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// Each favorite string becomes a one-entry map under "text", which the adapter binds to
		// the "display" view; an empty vector gives an empty list.
		for (int i = 0; i < goodsList.size(); i++) {
			Map<String, String> map0 = new HashMap<String, String>();
			map0.put("text", goodsList.get(i));
			data.add(map0);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				ResourceLookup.getLayoutId("stuffinfo_item"),
				new String[] { "text" },
				new int[] { ResourceLookup.getViewId("display") });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StuffInfoItemListener(this));
	}

	/**
	 * Queues a StuffInfoTask with this activity through the inherited addTask.
	 */
	final void refresh() {
		this.addTask(new StuffInfoTask(this));
	}

}
