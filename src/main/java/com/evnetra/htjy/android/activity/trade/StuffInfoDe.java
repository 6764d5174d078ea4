/*
 * Shows the details of one item as label/value rows. The intent's "list" extra carries two lists
 * of maps: element 0 holds the header entries and element 1 the item entries. Item entries are
 * copied into result1. result2 starts with a fixed tier/deferral-rate label row and then holds the
 * header entries. Both are flattened into parallel items and values arrays, items first, and
 * handed to InfoListAdapter.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.adapter.InfoListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StuffInfoDe extends BaseTradeActivity {

	private ImageButton backButton;
	private Context context;
	private ListView topListView;
	public List<Map<String, String>> itemsList = null;
	public List<Map<String, String>> headerList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("stuffinfode"));
		context = this;
		// Needs a non-null extras bundle and a "list" of at least two elements, otherwise the
		// casts and get calls below throw.
		ArrayList list = getIntent().getExtras()
				.getParcelableArrayList("list");
		headerList = (List<Map<String, String>>) list.get(0);
		itemsList = (List<Map<String, String>>) list.get(1);
		backButton = (ImageButton) findViewById(ResourceLookup
				.getViewId("back"));
		backButton.setOnClickListener(new CloseStuffInfoDeClickListener(this));

		topListView = (ListView) findViewById(ResourceLookup
				.getViewId("listView_Top"));
		topListView.setCacheColorHint(0);

		List<Map<String, String>> result1 = new ArrayList<Map<String, String>>();
		if (itemsList != null && itemsList.size() > 0) {
			for (int i = 0; i < itemsList.size(); i++) {
				Map<String, String> data = new HashMap<String, String>();
				Iterator it = itemsList.get(i).keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					data.put(key, itemsList.get(i).get(key));
					result1.add(data);
				}
			}
		}
		List<Map<String, String>> result2 = new ArrayList<Map<String, String>>();
		// Added before the header entries so this fixed label row sits directly after the item
		// rows on screen.
		Map<String, String> test = new HashMap<String, String>();
		/************* 在result2中添加阶梯值、延期费率 ****************/
		test.put("阶梯值", "延期费率");
		result2.add(test);

		if (headerList != null && headerList.size() > 0) {
			for (int i = 0; i < headerList.size(); i++) {
				Map<String, String> data = new HashMap<String, String>();
				Iterator it = headerList.get(i).keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					data.put(key, headerList.get(i).get(key));
					result2.add(data);
				}
			}
		}
		// Both arrays share one index, so items[i] and values[i] are the label and value of the
		// same row.
		String[] items = new String[result1.size() + result2.size()];
		String[] values = new String[result1.size() + result2.size()];

		for (int i = 0; i < result1.size(); i++) {
			Map<String, String> map = result1.get(i);
			Set<String> it = map.keySet();
			Iterator s = it.iterator();
			while (s.hasNext()) {
				String item = (String) s.next();
				items[i] = item + ":";
				values[i] = map.get(item);
			}
		}
		// The second half is offset by result1.size(). For example, with 2 item rows and 4 header
		// rows, indices 0 and 1 come from result1 and indices 2 to 5 read result2 at 0 to 3.
		for (int i = result1.size(); i < result1.size() + result2.size(); i++) {
			Map<String, String> map = result2.get(i - result1.size());
			Set<String> it = map.keySet();
			Iterator s = it.iterator();
			while (s.hasNext()) {
				String item = (String) s.next();
				items[i] = item + ":";
				values[i] = map.get(item);
			}
		}
		InfoListAdapter adapter = new InfoListAdapter(context, items, values);
		topListView.setAdapter(adapter);

	}

}
