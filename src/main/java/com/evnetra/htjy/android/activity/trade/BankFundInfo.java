/*
 * Lists fund information passed in the intent extras under the key "list", below an inflated
 * header row. Element 0 of that list holds titles, element 1 holds more titles that are appended
 * after them, and element 2 holds the row data. The adapter receives the row data and the combined
 * titles.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.BankFundInfoAdapter;

import java.util.ArrayList;

public class BankFundInfo extends BaseTradeActivity {
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("bankfundinfo"));
		this.context = this;
		ImageButton back = (ImageButton) findViewById(ResourceLookup
				.getViewId("back"));
		back.setOnClickListener(new FundInfoCloseListener(this));
		ListView lv = (ListView) findViewById(ResourceLookup
				.getViewId("listView1"));
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header is inflated without a parent and added before setAdapter. Older ListView
		// versions require the header to be added before an adapter is set.
		View headView = inflater.inflate(
				ResourceLookup.getLayoutId("bankfundinfo_head"), null);
		lv.addHeaderView(headView);
		Bundle bundle = this.getIntent().getExtras();
		ArrayList bankInfo = bundle
				.getParcelableArrayList("list");
		// The extra must hold at least three elements, each a list of strings. The unchecked casts
		// fail at runtime if an element has another type.
		ArrayList<String> titles = (ArrayList<String>) bankInfo.get(0);
		ArrayList<String> floats = (ArrayList<String>) bankInfo.get(1);
		ArrayList<String> lists = (ArrayList<String>) bankInfo.get(2);
		// Appends into the list taken from the bundle itself. For example, titles [A, B] and
		// floats [C] give [A, B, C].
		titles.addAll(floats);
		BankFundInfoAdapter adapter = new BankFundInfoAdapter(context, lists, titles);
		lv.setAdapter(adapter);

	}

}
