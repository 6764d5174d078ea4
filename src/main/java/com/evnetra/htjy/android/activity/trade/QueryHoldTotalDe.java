/*
 * Shows one holding from the application's groups with its current close quote and profit, and can
 * open the per-order list in QueryHoldDetail. The group index comes either from a "homedetail"
 * launch, by matching product name and side, or from the "positionid" extra. loadDetail flattens
 * the chosen group into label and value arrays, then fills slot 5 with the close quote and slot 6
 * with the profit. onCreate runs it once, schedules HoldTotalDetailRefreshTask 500 ms later and
 * then every 1000 ms, and binds a ProfitInfoAdapter.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.ProfitInfoAdapter;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.PositionProfitCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class QueryHoldTotalDe extends BaseTradeActivity {
	Context context;
	public int positionId = 0; // 持仓记录的第几项
	ProfitInfoAdapter adapter;
	private ListView listView;
	private Button priceButton;
	private Button detailButton;
	String[] labels;
	String[] values;
	ArrayList<String> selectedRow = new ArrayList<String>();
	Dialog dialog;
	MyApplication app;
	Timer refreshTimer;
	/**
	 * Index of the shown product in the favorite list, set by loadDetail.
	 */
	public int rowIndex;

	// Lets the listener classes of this package open the detail screen.
	static void openDetailFor(QueryHoldTotalDe activity, ArrayList rows) {
		activity.openDetail(rows);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("queryholdtotalde"));
		app = (MyApplication) getApplicationContext();
		context = this;

		detailButton = (Button) findViewById(ResourceLookup.getViewId("bt_detail"));
		// The matching loop has no break, so if several groups share name and side the last one is
		// shown; with no match positionId stays 0.
		if (getIntent().getAction() != null && getIntent().getAction().equals("homedetail")) {
			String stuffName = getIntent().getStringExtra("stuffname");
			String buyOrSell = getIntent().getStringExtra("buyorsell");
			detailButton.setVisibility(View.VISIBLE);
			for (int i = 0; i < app.getGroups().size(); i++) {
				List<Map<String, String>> group = app.getGroups().get(i);
				if (group.get(0).get("商品").equals(stuffName) && group.get(1).get("多/空").equals(buyOrSell)) {
					positionId = i;
				}
			}
		} else {
			positionId = getIntent().getIntExtra("positionid", 0);
		}
		listView = (ListView) findViewById(ResourceLookup.getViewId("listView_Holder_Detail"));
		listView.setCacheColorHint(0);

		ImageButton back = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
		back.setOnClickListener(new HoldTotalDetailCloseClick(this));

		priceButton = (Button) findViewById(ResourceLookup.getViewId("btn_p"));
		priceButton.setOnClickListener(new HoldTotalDetailDropClick(this));

		loadDetail();
		refreshTimer = new Timer();
		HoldTotalDetailRefreshTask task = new HoldTotalDetailRefreshTask(this);
		refreshTimer.schedule(task, 500L, 1000L);
		// The adapter is built after loadDetail, over the arrays that call produced.
		adapter = new ProfitInfoAdapter(context, labels, values);
		listView.setAdapter(adapter);
		detailButton.setOnClickListener(new HoldTotalDetailQueryClick(this));
	}

	/**
	 * Sends the rows as element 0 of the "list" parcelable list, which QueryHoldDetail reads back
	 * for HOMEDETAIL. The "多/空:" flag is true unless this position is "多", and QueryHoldDetail
	 * hides "多" rows when it is true, so it shows rows of this position's side.
	 */
	private void openDetail(ArrayList<ArrayList<String>> rows) {
		Intent intent = new Intent(context, QueryHoldDetail.class);
		intent.putExtra("多/空:", !values[1].equals("多"));
		intent.putExtra("stuffcode", app.getSharedParams().get(values[0]));
		intent.putExtra("fromtradequery", true);
		Bundle bundle = new Bundle();
		ArrayList arrays = new ArrayList<>();
		arrays.add(rows);
		bundle.putParcelableArrayList("list", arrays);
		intent.putExtras(bundle);
		intent.setAction("HOMEDETAIL");
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 59 closes this screen as well.
		switch (resultCode) {
		case 59:
			finish();
			break;
		}
	}

	public void loadDetail() {
		List<String> detail = new ArrayList<String>();
		List<List<Map<String, String>>> tempGroups = app.getGroups();
		// With no groups, or an index past the end, labels and values keep their earlier contents
		// and nothing is refreshed.
		if (tempGroups == null)
			return;
		if (tempGroups.size() <= positionId)
			return;
		List<Map<String, String>> group = app.getGroups().get(positionId);

		labels = new String[group.size()];
		values = new String[group.size()];
		for (int j = 0; j < group.size(); j++) {
			Map<String, String> child = group.get(j);
			for (String key : child.keySet()) {
				labels[j] = key + ":";
				values[j] = child.get(key);
			}
		}

		HashMap<String, String> all = new HashMap<String, String>();
		// Without a break, the last matching favorite sets the quote map and rowIndex.
		for (int i = 0; i < app.getFavoriteList().size(); i++) {
			if (values[0].equals(app.getFavoriteList().get(i))) {
				all = app.getPriceMap().get(app.getHistoryList().get(i));
				rowIndex = i;
			}
		}

		// 平仓价
		String currentPrice=null;
		try{
			if (values[1].equals("多")) {
				currentPrice=all.get("sell");
				values[5] = CommonUtils.formatMoney(all.get("sell"));
			} else if (values[1].equals("空")) {
				currentPrice=all.get("buy");
				values[5] =CommonUtils.formatMoney(all.get("buy"));
			}
		}catch(NumberFormatException | NullPointerException e){
			// On a parse failure the raw quote is shown unformatted, "--" when there is none.
			e.printStackTrace();
			values[5] =currentPrice != null ? currentPrice : "--";
		}

		// Slot 6 comes from computeProfits under the key name plus side (values[0]+values[1]), and
		// only when the page count is not 0, 1 or 3 and a buy quote exists other than "--".
		if (app.getPageCount() != 0 && app.getPageCount() != 1 && app.getPageCount() != 3 && all.get("buy") != null && !all.get("buy").equals("--")) {
			HashMap profits = new PositionProfitCalculator(context).computeProfits();
			if(profits.get(values[0]+values[1])!=null)
				values[6] = String.valueOf(profits.get(values[0]+values[1]));
			else
				values[6] = "--";
			selectedRow = new ArrayList<String>();
			HashMap<String, String> usrs = new HashMap<String, String>();
		} else {
			values[6] = "--";
		}
		// Only a call with no adapter yet builds one here; later calls send message 0 to the
		// handler.
		if (adapter == null) {
			adapter = new ProfitInfoAdapter(context, labels, values);
			adapter.notifyDataSetChanged();
		} else {
			handler.sendEmptyMessage(0);
		}

	}

	/**
	 * Created during construction, so it exists before onCreate first calls loadDetail.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new HoldTotalDetailHandler(this);

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before super.onDestroy so no refresh tick is scheduled during
		// teardown.
		refreshTimer.cancel();
		super.onDestroy();
	}
}
