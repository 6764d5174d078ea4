/*
 * Shows paged records under a three-column header whose titles come from the "FormTitle" extra.
 * onCreate builds the header and an unattached footer, reads the first page and total from the
 * intent, and passes them to showResult. showResult appends each page to records, adds or removes
 * the load-more footer depending on the total line count, and refreshes the adapter. loadData
 * queues a CapitalDealLoader task on the base activity.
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
import com.evnetra.htjy.android.adapter.CapitalDealAdapter;

import java.util.ArrayList;

public class CapitalDeal extends BaseTradeActivity {

	private ListView listView;
	TextView headerCell1, headerCell2, headerCell3, footerView;
	String startTime, endTime;

	/** 数据全部新增好之后用作刷新之用 */
	private CapitalDealAdapter adapter;
	/**
	 * spareCount, startTime and endTime are read or set only outside the methods shown here.
	 */
	int spareCount;
	Context context;
	Dialog dialog;

	/** 下载的成交记录的内容列表 */
	public ArrayList<ArrayList<String>> records = new ArrayList<ArrayList<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("capitaldeal"));
		context = this;

		// Inflated separately and attached to the list only when showResult decides more rows
		// exist.
		View footer = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("textview"), null);
		footerView = (TextView) footer.findViewById(ResourceLookup.getViewId("tvonly"));

		listView = (ListView) findViewById(ResourceLookup.getViewId("listview"));
		View headerView = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("capitaldeal_head"), null);
		headerCell1 = (TextView) headerView.findViewById(ResourceLookup.getViewId("tv_1"));
		headerCell2 = (TextView) headerView.findViewById(ResourceLookup.getViewId("tv_2"));
		headerCell3 = (TextView) headerView.findViewById(ResourceLookup.getViewId("tv_3"));
		adapter = new CapitalDealAdapter(context, null);
		// The header is added as not selectable. Being a header, it takes position 0, so
		// item-click positions are one higher than row indexes in records.
		listView.addHeaderView(headerView, null, false);

		Intent intent = getIntent();
		int totalLines = intent.getIntExtra("total", 0);
		String[] FormTitle = intent.getStringArrayExtra("FormTitle");

		// The first element of the "list" parcelable extra is the list of rows. A missing extra or
		// an empty outer list throws here.
		ArrayList array = (ArrayList) intent.getExtras().getParcelableArrayList("list").get(0);
		startTime = intent.getStringExtra("starttime");
		endTime = intent.getStringExtra("endtime");
		showResult(totalLines, FormTitle, array);

		ImageButton backButton = (ImageButton) findViewById(ResourceLookup.getViewId("bt_back"));
		backButton.setOnClickListener(new BackClickListener(this));

		footerView.setOnClickListener(new CapitalDealFooterListener(this));

		listView.setOnItemClickListener(new CapitalDealItemListener(this));
	}

	/**
	 * FormTitle needs at least three entries. The footer is kept only when totalLines is 20 or
	 * more: a total of 25 adds it, and a total of 15 removes it. The empty-result toast is based
	 * on all accumulated rows, so it shows only while nothing has loaded yet.
	 */
	public void showResult(int totalLines, String[] FormTitle, ArrayList<ArrayList<String>> array) {
		headerCell1.setText(FormTitle[0]);
		headerCell2.setText(FormTitle[1]);
		headerCell3.setText(FormTitle[2]);
		int length = records.size();
		records.addAll(array);
		if (records.size() == 0) {
			Toast.makeText(context, "您没有交易过，我们查不到", Toast.LENGTH_SHORT).show();
			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} else if (totalLines < 20) {
			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} else if (totalLines == 0) {
			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} else {
			if (footerView != null && listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);
			}
		}

		listView.setAdapter(adapter);
		adapter.setRows(records);
		// Scrolls to two rows before where the new page starts. With 20 rows already loaded, the
		// selection is 18.
		listView.setSelection(length - 2);
	}
	
	/**
	 * Queues the next-page loader through the base activity's addTask.
	 */
	final void loadData() {
		addTask(new CapitalDealLoader(this));
	}
}
