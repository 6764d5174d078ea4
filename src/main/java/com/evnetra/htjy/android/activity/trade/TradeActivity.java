/*
 * Builds the trading screen: a list of platform groups, the accounts in each, and for the active
 * auto-login account its detail rows and one row per commodity side. onCreate registers
 * TradeActionReceiver for three broadcast actions. onStart, once the application is ready, runs
 * setupViews, which fills rows and starts a one-second TradeRefreshTask. On the first launch ever,
 * onStart also measures the top rows and the title bar and passes those offsets to
 * TipTradeActivity. onPause rebuilds the rows and onStop cancels the timer, so the screen stays
 * current across visits. Back needs a second press to leave.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.activity.TipTradeActivity;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.adapter.EntityListAdapter;
import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.entity.AccountListItem;
import com.evnetra.htjy.android.entity.GoodsItemView;
import com.evnetra.htjy.android.entity.ListItem;
import com.evnetra.htjy.android.entity.OrderRecord;
import com.evnetra.htjy.android.entity.PlatformItemView;
import com.evnetra.htjy.android.entity.PriceRecordStore;
import com.evnetra.htjy.android.entity.TradeAccount;
import com.evnetra.htjy.android.entity.TradeDivider;
import com.evnetra.htjy.android.entity.TradeThreeItem;
import com.evnetra.htjy.android.entity.TradeTitleItem;
import com.evnetra.htjy.android.util.PositionProfitCalculator;
import com.evnetra.htjy.android.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class TradeActivity extends BaseTradeActivity {

	static long lastTime = 0L;
	Context context;
	ListView listView;
	ArrayList<ListItem> rows;
	MyApplication app;
	EntityListAdapter adapter;
	TextView titleView;
	int viewState;
	ImageButton backButton;
	ImageView showBottomButton;
	TimerTask refreshTask;
	Timer refreshTimer;
	/**
	 * Read by index in rebuildRows: map 0 holds the commodity name, 1 the direction, 2 the
	 * quantity and 4 the average price.
	 */
	private List<List<Map<String, String>>> holdings;
	TradeActionReceiver changeReceiver;
	ArrayList<String> codes = new ArrayList<String>();
	/**
	 * Limits the tip check to one run per activity instance; the HAVESHOWTIP preference makes it
	 * one run per install.
	 */
	boolean tipShown = false;
	public Handler handler = new TradeRefreshHandler(this);

	/**
	 * Overridden with an empty body, so calls to it on this screen do nothing.
	 */
	@Override
	protected void finishActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceLookup.getLayoutId("tradeactivity"));
		context = this;
		app = (MyApplication) getApplicationContext();
		listView = (ListView) findViewById(ResourceLookup
				.getViewId("lv_list"));
		changeReceiver = new TradeActionReceiver(this);
		IntentFilter filter = new IntentFilter("changeaccount");
		filter.addAction("defaultstuff");
		filter.addAction("STOPTRADEACTIVITYREFRESH");
		registerReceiver(changeReceiver, filter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Before the application reports ready, no rows, adapter or timer are created.
		if (app.getReady()) {
			setupViews();
			if (!tipShown) {
				PrefsHelper prefs = new PrefsHelper(context, "HAVESHOWTIP");
				boolean havaShowTip = prefs.getBoolean(context, "HAVESHOWTIP",
						false);
				tipShown = true;
				int start1;
				int height0;
				int height1 = 0;
				if (havaShowTip == false) {
					// The preference is written before measuring, so the tip shows only once even
					// if the measuring below fails.
					prefs.putBoolean(context, "HAVESHOWTIP", true);
					View menuView;
					try {
						menuView = adapter.getView(0, null, listView);
						menuView.measure(MeasureSpec.makeMeasureSpec(0,
								MeasureSpec.UNSPECIFIED), MeasureSpec
								.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						// Unspecified specs give each row its natural height. Row 0 is counted
						// twice, for rows 0 and 1, and rows 2 and 3 are added. For example, 60, 40
						// and 80 px give 60*2+40+80 = 240.
						height0 = menuView.getMeasuredHeight() * 2;

						// 后续各项只在第一项测量成功后才测量
						try {
							menuView = adapter.getView(2, null, listView);
							menuView.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							menuView.measure(MeasureSpec.makeMeasureSpec(0,
									MeasureSpec.UNSPECIFIED), MeasureSpec
									.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
							height0 += menuView.getMeasuredHeight();

							menuView = adapter.getView(3, null, listView);
							menuView.measure(MeasureSpec.makeMeasureSpec(0,
									MeasureSpec.UNSPECIFIED), MeasureSpec
									.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
							height0 += menuView.getMeasuredHeight();

							// Row 4 is measured only when the adapter has at least five rows; its
							// height goes to height1.
							if (adapter.getCount() >= 5) {
								menuView = adapter.getView(4, null, listView);
								menuView.measure(MeasureSpec.makeMeasureSpec(0,
										MeasureSpec.UNSPECIFIED), MeasureSpec
										.makeMeasureSpec(0,
												MeasureSpec.UNSPECIFIED));
								height1 = menuView.getMeasuredHeight();

							}
						} catch (Exception e) {
							// A failure after row 0 keeps the partial height0 sum but leaves
							// height1 at 0; a failure on row 0 zeroes height0.
							height1 = 0;
						}
					} catch (Exception e) {
						height0 = 0;
					}
					// 标题栏高度
					RelativeLayout rl = (RelativeLayout) findViewById(ResourceLookup
							.getViewId("rl_title"));

					// MeasureSpec.UNSPECIFIED is 0, the same value as makeMeasureSpec(0,
					// UNSPECIFIED), so the title bar is measured at its natural height.
					rl.measure(MeasureSpec.UNSPECIFIED,
							MeasureSpec.UNSPECIFIED);
					int height = rl.getMeasuredHeight();
					// Tip offset below the title bar. For example, rows 240 + title 96 + 10 gives
					// start1 = 346.
					start1 = height0 + height + 10;

					Intent intent = new Intent(context, TipTradeActivity.class);
					intent.putExtra("height", height);
					intent.putExtra("height1", height1);
					intent.putExtra("start1", start1);
					startActivity(intent);
				}
			}
		}
	}

	public void setupViews() {
		// A fresh list each call; the adapter built below is given this same instance, which
		// rebuildRows later refills.
		rows = new ArrayList<ListItem>();
		rebuildRows();
		app.setEnabled(false);

		// 设置刷新
		if (refreshTask != null) {
			refreshTask.cancel();
		}
		refreshTask = new TradeRefreshTask(this);

		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		// A daemon timer. The first run is after 1000 ms, then every 1000 ms.
		refreshTimer = new Timer(true);
		refreshTimer.schedule(refreshTask, 1000, 1000);

		// 设置适配器
		adapter = new EntityListAdapter(context, rows);
		listView.setAdapter(adapter);
		this.listView.setItemsCanFocus(false);
		listView.setOnScrollListener(new TradeScrollListener(this));
		listView.setOnItemClickListener(new TradeItemClickListener(this));
		titleView = (TextView) this.findViewById(ResourceLookup
				.getViewId("tv_title"));
		this.backButton = (ImageButton) this.findViewById(ResourceLookup
				.getViewId("back"));
		this.showBottomButton = (ImageView) this.findViewById(ResourceLookup
				.getViewId("bt_showBottom"));
		showBottomButton.setOnClickListener(new TradeMenuClickListener(this));
		backButton.setOnClickListener(new NoOpClickListener(this));
	}

	/**
	 * Clears and refills rows in place, so an adapter already holding this list shows the new
	 * content after notifyDataSetChanged.
	 */
	public void rebuildRows() {
		rows.clear();
		PriceRecordStore store = new PriceRecordStore(context);
		ArrayList<ArrayList<TradeAccount>> gs = store.loadGroups();
		PositionProfitCalculator positionProfitCalculator = new PositionProfitCalculator(context);
		HashMap<String, String> profits = positionProfitCalculator.computeProfits();
		for (int i = 0; i < gs.size(); i++) {
			// Each group's header is named from its first account, so every group must hold at
			// least one account.
			PlatformItemView platformItemView = new PlatformItemView(
					app.getCategoryName(gs.get(i).get(0).getPlatformNumber()), app
							.getPriceTextByIndex(gs.get(i).get(0).getEnvirNumber()));
			// A divider goes before every group except the first. For 3 groups: header, accounts,
			// divider, header, accounts, divider, header, accounts.
			if (i != 0) {
				TradeDivider tradeDivider = new TradeDivider();
				rows.add(tradeDivider);
			}
			rows.add(platformItemView);
			for (int j = 0; j < gs.get(i).size(); j++) {
				TradeAccount account = gs.get(i).get(j);
				AccountListItem accountListItem = new AccountListItem(context);
				accountListItem.setAccount(account);
				rows.add(accountListItem);
				// Only the account with flag "1" whose category and index equal app.getPlatformNumber()
				// and app.getEnvirNumber() gets the expanded rows and holdings below it.
				if (account.getAutoLogin().equals("1") && account.getPlatformNumber() == app.getPlatformNumber()
						&& account.getEnvirNumber() == app.getEnvirNumber()) {
					TradeThreeItem item = new TradeThreeItem(context, account);
					rows.add(item);

					TradeTitleItem titleItem = new TradeTitleItem(context);
					rows.add(titleItem);

					// 持仓信息
					holdings = app.getGroups();
					TradeApi tradeapi = new TradeApi(context);
					// The commodity list is updated before the tag list is read from the
					// application.
					tradeapi.updateCommodityList(true);
					codes = app.getTagList();
					if (codes != null) {
						for (int k = 0; k < codes.size(); k++) {
							String name = app.getAttrMap().get(
									codes.get(k));
							String code = codes.get(k);
							// r1 is the long (多) side and r2 the short (空) side. Both start with
							// "--" placeholders and the current buy and sell prices for this code.
							OrderRecord r1 = new OrderRecord();// 多
							r1.setName(name);
							r1.setDirection("--");
							r1.setBuyPrice((String) ((HashMap) app.getPriceMap().get(code))
									.get("buy"));
							r1.setFloatProfit("--");
							r1.setQuantity("--");
							r1.setAveragePrice("--");
							r1.setSellPrice((String) ((HashMap) app.getPriceMap().get(code))
									.get("sell"));

							OrderRecord r2 = new OrderRecord();// 空
							r2.setName(name);
							r2.setDirection("--");
							r2.setBuyPrice((String) ((HashMap) app.getPriceMap().get(code))
									.get("buy"));
							r2.setFloatProfit("--");
							r2.setQuantity("--");
							r2.setAveragePrice("--");
							r2.setSellPrice((String) ((HashMap) app.getPriceMap().get(code))
									.get("sell"));

							// 持仓信息
							for (int h = 0; h < holdings.size(); h++) {
								if (name.equals((holdings.get(h).get(0)
										.get("商品")))) {
									if (holdings.get(h).get(1).get("多/空")
											.equals("多")) {
										r1.setDirection(holdings.get(h).get(1)
												.get("多/空"));
										r1.setBuyPrice((String) ((HashMap) app.getPriceMap()
												.get(code)).get("buy"));
										String floatProfit = profits
												.get(holdings.get(h).get(0)
														.get("商品")
														+ holdings.get(h)
																.get(1)
																.get("多/空"));
										if (floatProfit != null) {
											r1.setFloatProfit(floatProfit);
										} else {
											r1.setFloatProfit("--");
										}
										r1.setQuantity(holdings.get(h).get(2)
												.get("持仓量"));
										r1.setAveragePrice(holdings.get(h).get(4)
												.get("持仓均价"));
										r1.setSellPrice((String) ((HashMap) app.getPriceMap()
												.get(code)).get("sell"));
									} else if (holdings.get(h).get(1)
											.get("多/空").equals("空")) {
										r2.setDirection(holdings.get(h).get(1)
												.get("多/空"));
										r2.setBuyPrice((String) ((HashMap) app.getPriceMap()
												.get(code)).get("buy"));
										String floatProfit = profits
												.get(holdings.get(h).get(0)
														.get("商品")
														+ holdings.get(h)
																.get(1)
																.get("多/空"));
										if (floatProfit != null) {
											if (floatProfit.equals("--")) {
												r2.setFloatProfit("--");
											} else {
												r2.setFloatProfit(floatProfit);
											}
										} else {
											r2.setFloatProfit("--");
										}
										r2.setQuantity(holdings.get(h).get(2)
												.get("持仓量"));
										r2.setAveragePrice(holdings.get(h).get(4)
												.get("持仓均价"));
										r2.setSellPrice((String) ((HashMap) app.getPriceMap()
												.get(code)).get("sell"));
									}
								}
							}
							// With no position on either side, one placeholder row from r1 is
							// added. Otherwise one row is added per side that has a quantity, so a
							// commodity held both long and short gets two rows.
							if (r1.getQuantityText().equals("--")
									&& r2.getQuantityText().equals("--")) {
								GoodsItemView goodsItemView = null;
								goodsItemView = new GoodsItemView(context, r1,
										rows);
								rows.add(goodsItemView);
							} else {
								if (!r1.getQuantityText().equals("--")) {
									GoodsItemView goodsItemView1 = null;
									goodsItemView1 = new GoodsItemView(context,
											r1, rows);
									rows.add(goodsItemView1);
								}
								if (!r2.getQuantityText().equals("--")) {
									GoodsItemView goodsItemView = null;
									goodsItemView = new GoodsItemView(context,
											r2, rows);
									rows.add(goodsItemView);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Counts back presses since the last reset; only a press made while it is nonzero leaves the
	 * screen.
	 */
	protected int backPressCount = 0;

	@Override
	public void onBackPressed() {
		// The first press shows a toast and posts ResetTimerRunnable to run after 10000 ms. A
		// later press goes to the default back handling.
		if (backPressCount++ == 0) {
			Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
			backPressReset = new ResetTimerRunnable(this);
			handler.postDelayed(backPressReset, 10000);
		} else {
			super.onBackPressed();
		}
	}

	Runnable backPressReset;

	@Override
	protected void onPause() {
		// Leaving the screen drops the pending reset and zeroes the count, so the next visit needs
		// two presses again.
		if (backPressReset != null) {
			handler.removeCallbacks(backPressReset);
			backPressCount = 0;
			backPressReset = null;
		}
		// Guarded by the same ready check as onStart, because adapter exists only after setupViews
		// has run.
		if (app.getReady()) {
			app.setLastIndex(-1);
			rebuildRows();
			adapter.notifyDataSetChanged();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The one-second refresh stops with the screen; onStart schedules a new one.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A result of 1 for request 1 opens LoginList as request 2; any other result is
			// ignored.
			if (resultCode == 1) {
				Intent intent = new Intent(context, LoginList.class);
				startActivityForResult(intent, 2);
				
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
