/*
 * Shows the fields of one trust record. It reads the record table from element 0 of the "list"
 * extra and picks a row using the "index" extra. That row and 15 fixed labels are handed to a
 * StuffSimpleAdapter.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.StuffSimpleAdapter;

import java.util.ArrayList;

public class QueryTrustDeDe extends BaseTradeActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("querytrustdede"));
        context = this;
        ListView listView = (ListView) findViewById
                (ResourceLookup.getViewId("listView"));

        final ImageButton close = (ImageButton) findViewById(ResourceLookup
                .getViewId("back"));
        close.setOnClickListener(new TrustDetailDetailCloseClick(this));

        // Fifteen labels, passed to the adapter alongside the record row, so the label order goes
        // with the row's field order.
        final String[] labels =
                {"单号:","商品:","多/空:", "手数:","委托价:", "止损价:",
                        "止盈价:","冻结保证金:","冻结手续费:", "委托单状态:",
                        "委托类型:", "建仓/平仓:", "平指定持仓号:", "有效期限:",
                        "电话交易员:"};

        Intent intent = getIntent();
        Bundle b = intent.getExtras();

        ArrayList<Parcelable> o =
                b.getParcelableArrayList("list");

        // The cast to a list of string lists is unchecked, and the bundle and its "list" entry
        // must be present.
        ArrayList<ArrayList<String>> trustData = (ArrayList<ArrayList<String>>) o.get(0);

        // the first row is skipped, so the selected index is shifted by one
        int index = intent.getIntExtra("index", 0);
        // With no "index" extra, row 1 is read; index 4 reads row 5. An index at or past size
        // minus one throws IndexOutOfBoundsException.
        ArrayList<String> trust = trustData.get(index + 1);

        StuffSimpleAdapter adapter =
                new StuffSimpleAdapter(context, labels, trust);
        listView.setAdapter(adapter);

    }
}
