/*
 * Shows the fields of one record, received as the "bankdetail" string list, as a single list row
 * built with SimpleAdapter. Odd-numbered keys hold the label texts and even-numbered keys hold the
 * values, and each key is paired with the view whose suffix has the same number.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class BankQueryDeDe extends BaseTradeActivity {
    private ArrayList<String> detailFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("bankquerydede"));
        Intent intent = getIntent();
        // The list must hold at least seven entries, or the get calls below throw
        // IndexOutOfBoundsException. Entry 3 is used as a label rather than a value, and entry 4
        // is the value shown beside it.
        detailFields = intent.getStringArrayListExtra("bankdetail");
        ImageButton backButton = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
        backButton.setOnClickListener(new BackClickListener(this));
        ListView listView = (ListView) findViewById(ResourceLookup.getViewId("listView_bankdequery_detail"));
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        // A single map produces exactly one row. Keys tv_1 to tv_11 (odd) are captions and tv_2 to
        // tv_12 (even) are the matching values.
        Map<String, String> rows = new HashMap<String, String>();
        rows.put("tv_1", "流水:");
        rows.put("tv_3", "时间:");
        rows.put("tv_5", "银行:");
        rows.put("tv_7", detailFields.get(3) + ":");
        rows.put("tv_9", "状态:");
        rows.put("tv_11", "备注:");
        rows.put("tv_2", detailFields.get(0));
        rows.put("tv_4", detailFields.get(1));
        rows.put("tv_6", detailFields.get(2));
        rows.put("tv_8", detailFields.get(4));
        rows.put("tv_10", detailFields.get(5));
        rows.put("tv_12", detailFields.get(6));
        items.add(rows);
        // The from-key and to-view arrays are paired by position, for example "tv_7" to tvbdq_7
        // and "tv_8" to tvbdq_8. Reordering one array without the other shows text in the wrong
        // views.
        SimpleAdapter adapter = new SimpleAdapter(this, items, ResourceLookup.getLayoutId("bankquerydede_item"),
                new String[]{"tv_1", "tv_3", "tv_5", "tv_7", "tv_9", "tv_11", "tv_2", "tv_4", "tv_6", "tv_8", "tv_10", "tv_12"}, new int[]{
                ResourceLookup.getViewId("tvbdq_1"),
                ResourceLookup.getViewId("tvbdq_3"),
                ResourceLookup.getViewId("tvbdq_5"),
                ResourceLookup.getViewId("tvbdq_7"),
                ResourceLookup.getViewId("tvbdq_9"),
                ResourceLookup.getViewId("tvbdq_11"),
                ResourceLookup.getViewId("tvbdq_2"),
                ResourceLookup.getViewId("tvbdq_4"),
                ResourceLookup.getViewId("tvbdq_6"),
                ResourceLookup.getViewId("tvbdq_8"),
                ResourceLookup.getViewId("tvbdq_10"),
                ResourceLookup.getViewId("tvbdq_12")
        });
        listView.setAdapter(adapter);
    }
}
