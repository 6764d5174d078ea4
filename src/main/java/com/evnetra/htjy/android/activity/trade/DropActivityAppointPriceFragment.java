/*
 * Fragment for closing a held position at a chosen price (指价平仓). The "type" argument picks how the
 * holding is supplied. From it, onCreateView fills the holding fields, loads the commodity's tick
 * rules into static fields, starts a one-second Timer and computes stop-loss and take-profit
 * reference prices from the app's price map. A drop-button click goes through confirmDrop, which
 * throttles clicks and then opens a confirmation dialog handled by PromptConfirmClickListener.
 * onActivityResult with request code 1 swaps in a holding picked elsewhere and restarts the timer.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.activity.AsyncTaskFragment;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.TradeViewHelper;
import com.evnetra.htjy.android.view.ChangeAccountWidget;
import com.evnetra.htjy.android.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * 
 * 指价平仓
 * 
 */
@SuppressLint("HandlerLeak")
public class DropActivityAppointPriceFragment extends AsyncTaskFragment {

	MyApplication app;
	Context context;
	private final String tradeType = "DROP";
	String message = "";

	// Timer用于刷新界面
	Timer refreshTimer;
	Handler refreshHandler = new AppointPriceRefreshHandler(this);

	// 页面控件引用
	EditText stopLoseEdit;
	EditText stopEarnEdit;
	Button dropButton;
	CheckBox stopEarnCheck;
	CheckBox stopLoseCheck;
	TextView priceView; // 最新价
	TextView changeView;// 涨跌
	TextView changePercentView;// 涨幅%

	// 用户信息
	private ChangeAccountWidget accountWidget;
	TextView buyView; // 买入价
	TextView saleView; // 卖出价
	TextView highView; // 最高价
	TextView lowView; // 最低价
	TextView openView; // 开盘价
	TextView closeView;
	TextView extentView; // 波幅

	TextView profitView;// 权益
	TextView marginView;// 保证金
	TextView flpBuyView; // 浮动盈亏(买)
	TextView flpSellView;// 浮动盈亏(卖)
	TextView holdBuyView;// 持仓(买)
	TextView holdSellView;// 持仓(卖)

	// 持仓信息
	TextView holdIdView; // 持仓ID
	TextView holdCommodityView; // 持仓商品
	TextView holdNumberView; // 持仓数量
	TextView buildPriceView; // 建仓价格
	TextView holdPriceView;// 持仓均价

	TextView stopWinLabelView; // 指价止盈标注
	TextView stopLoseLabelView; // 指价止损标注

	TextView stopEarnValueView;// 止盈价格
	TextView stopLoseValueView;// 止损价格
	TextView buySaleView; // 买入或卖出
	TextView ltView; // <号
	TextView gtView; // >号

	// flags储存页面信息
	Boolean isBuy = true;
	/**
	 * Static, so the 400 ms submit throttle in confirmDrop is shared by every instance of this
	 * fragment, not kept per screen.
	 */
	private static long lastSubmitTime = 0L;

	// 行情API loader
	TradeApi quoteLoader;
	String pendingText;

	// 交易的商品code
	String stuffCode;
	String stuffName; // 持仓商品名
	String holdId; // 持仓id
	String quantity; // 持仓数量
	String handAvePrice; // 按手均价
	String buildPrice; // 建仓价格

	// 交易规则 变量
	public static String pricePoint = null;// 一个跳点数值;
	public static String stopLossPoints = null;// 最大止损跳点;
	public static String stopWinPoints = null;// 最小止盈跳点;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// bindViews must run before the argument handling, because the branches below use
		// accountWidget and holdIdView. If there are no arguments or no "type", the timer never
		// starts and the drop button stays unclickable, as set in bindViews.
		View rootView = inflater.inflate(ResourceLookup
				.getLayoutId("dropactivityappointpricefragment"), container,
				false);
		context = getActivity();
		app = (MyApplication) context.getApplicationContext();
		quoteLoader = new TradeApi(context);

		// bind views
		bindViews(rootView);

		// receive stuffCode argument
		Bundle args = getArguments();
		if (args != null) {
			String type = args.getString("type");
			if (type != null) {
				// Quick drop supplies only the commodity code. holdId, quantity and prices stay
				// null, so holdIdView keeps its layout text.
				if (type.equals("QUICKDROP")) {// 快速平仓

					stuffCode = args.getString("stuffcode");

				} else if (type.equals("HOMEDROP")) {// 一级菜单指价平仓
					isBuy = args.getBoolean("isbuy", true);
					holdId = args.getString("holdid");
					stuffCode = args.getString("stuffcode");
					handAvePrice = args.getString("handaveprice");
					quantity = args.getString("number");
					// When the holding is already fixed by the caller, the account switcher is
					// locked and its arrow hidden.
					accountWidget.setClickable(false);
					accountWidget.hideArrow();
				} else if (type.equals("DETAILDROP_APPOINT")) {// 持仓页面平仓

					isBuy = args.getBoolean("isbuy", true);
					holdId = args.getString("holdid");
					stuffCode = args.getString("stuffcode");
					handAvePrice = args.getString("handaveprice");
					quantity = args.getString("number");
					buildPrice = args.getString("buildprice");

					accountWidget.setClickable(false);
					accountWidget.hideArrow();
					// The detail-page entry also locks the holding-id view and removes its
					// drawables, so no other holding can be picked.
					holdIdView.setClickable(false);
					holdIdView.setCompoundDrawables(null, null, null, null);
				}

				// The order matters: fillViews needs the fields set above, and loadStuffInfo must
				// fill the static tick rules before refreshPriceViews computes the stop prices.
				// Any other non-null type value still runs these steps with whatever fields are
				// set.
				dropButton.setEnabled(true);
				startTimer();
				fillViews();
				loadStuffInfo();
				refreshPriceViews();
			}

		}

		return rootView;
	}

	/**
	 * 初始化当前交易商品的交易规则
	 */
	private void loadStuffInfo() {
		// stuffCode must have an entry in the category map, since each line casts and indexes it
		// directly. Going by the field comments, index 12 is the tick size, 5 the maximum
		// stop-loss ticks and 6 the minimum take-profit ticks.
		pricePoint = (String) ((ArrayList) app.getCategoryMap().get(stuffCode)).get(12);
		stopLossPoints = (String) ((ArrayList) app.getCategoryMap().get(stuffCode)).get(5);
		stopWinPoints = (String) ((ArrayList) app.getCategoryMap().get(stuffCode)).get(6);
	}

	/**
	 * 启动价格刷新timer
	 */
	private void startTimer() {
		// 刷新推送的价格
		refreshTimer = new Timer();
		// The first run comes after 1 ms, then one every 1000 ms at a fixed rate. The task runs on
		// the Timer's own background thread, not the UI thread.
		refreshTimer.scheduleAtFixedRate(new AppointPriceTimerTask(this,
				getActivity()), 1, 1000);
	}

	/**
	 * Resolves each view by resource name through ResourceLookup and attaches the checkbox and
	 * holding-id listeners.
	 */
	private void bindViews(View rootView) {
		priceView = (TextView) rootView
				.findViewById(ResourceLookup.getViewId("tv_price"));
		accountWidget = (ChangeAccountWidget) rootView
				.findViewById(ResourceLookup.getViewId("caw_main"));
		changeView = (TextView) rootView
				.findViewById(ResourceLookup.getViewId("tv_change"));
		changePercentView = (TextView) rootView
				.findViewById(ResourceLookup.getViewId("tv_change_percentage"));
		buyView = (TextView) rootView
				.findViewById(ResourceLookup.getViewId("tv_buy"));
		saleView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_sale"));
		highView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_high"));
		lowView = (TextView) rootView
				.findViewById(ResourceLookup.getViewId("tv_low"));
		openView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_open"));
		closeView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_close"));
		extentView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_extent"));
		profitView = (TextView) rootView
				.findViewById(ResourceLookup.getViewId("tv_quanyi"));
		marginView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_baozhenjing"));
		flpBuyView = (TextView) rootView
				.findViewById(ResourceLookup.getViewId("tv_flpbuy"));
		flpSellView = (TextView) rootView
				.findViewById(ResourceLookup.getViewId("tv_flpsell"));
		holdBuyView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_holdbuy"));
		holdSellView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_holdsell"));

		holdIdView = (TextView) rootView
				.findViewById(ResourceLookup.getViewId("tv_holdid"));
		holdCommodityView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_holdcommodity"));
		holdNumberView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_holdnumber"));
		buildPriceView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_buildprice"));
		holdPriceView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_holdprice"));

		stopEarnCheck = (CheckBox) rootView.findViewById(ResourceLookup
				.getViewId("cb_stopearn"));
		stopEarnEdit = (EditText) rootView.findViewById(ResourceLookup
				.getViewId("et_stopearn"));
		stopEarnValueView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_stopearn"));

		stopLoseLabelView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("drop_app_stoplose"));
		stopWinLabelView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("drop_app_stopwin"));
		buySaleView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("et_buy_sale"));
		ltView = (TextView) rootView
				.findViewById(ResourceLookup.getViewId("lt"));
		gtView = (TextView) rootView
				.findViewById(ResourceLookup.getViewId("gt"));
		stopLoseCheck = (CheckBox) rootView.findViewById(ResourceLookup
				.getViewId("cb_stoplose"));
		stopLoseEdit = (EditText) rootView.findViewById(ResourceLookup
				.getViewId("et_stoplose"));
		stopLoseValueView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId("tv_stoplose"));

		dropButton = (Button) rootView.findViewById(ResourceLookup
				.getViewId("bt_drop"));
		// Kept unclickable until fillViews attaches the confirm listener.
		dropButton.setClickable(false);

		stopEarnCheck.setOnCheckedChangeListener(new AppointPriceCheckListener(
				this));

		stopLoseCheck
				.setOnCheckedChangeListener(new AppointPriceSecondCheckListener(
						this));

		holdIdView.setOnClickListener(new AppointPriceRefreshListener(this));// 设置点击监听事件

	}

	@SuppressLint("WorldReadableFiles")
	private void fillViews() {
		// fill views:

		stopEarnCheck.setClickable(true);
		stopLoseCheck.setClickable(true);

		// The two comparison signs and the direction label flip with the holding side: a long
		// holding shows ">" and "<" with "多", a short one shows "<" and ">" with "空".
		if (isBuy) {// 买持仓
			ltView.setText(">");
			gtView.setText("<");
			buySaleView.setText("多");
		} else {// 卖持仓
			ltView.setText("<");
			gtView.setText(">");
			buySaleView.setText("空");
		}

		// The commodity's display name comes from the attribute map, keyed by code. The fallback
		// search below matches on this name.
		stuffName = app.getAttrMap().get(stuffCode);

		if (holdId != null) {
			holdIdView.setText(holdId);
		}
		holdCommodityView.setText(stuffName);
		holdNumberView.setText(quantity);
		holdPriceView.setText(handAvePrice);
		buildPriceView.setText(buildPrice);
		// When no build price was passed, grid rows whose column 1 equals the commodity name
		// supply column 9. Every match overwrites the text, so the last matching row wins.
		if (buildPrice == null) {// 没有建仓价格时，按商品名从列表中查找
			ArrayList<ArrayList<String>> gridRows = app.getGridRows();
			int size = gridRows.size();
			for (int i = 0; i < size; i++) {
				if (gridRows.get(i).get(1).equals(stuffName)) {
					buildPriceView.setText(gridRows.get(i).get(9));
				}
			}
		}

		// 从持仓详情进入的指价平仓，持仓商品不可点击
		if (getArguments() != null
				&& "DETAILDROP_APPOINT".equals(
						getArguments().getString("type"))) {
			holdCommodityView.setClickable(false);
		}

		// Only now does the drop button become clickable and get the confirm listener.
		dropButton.setClickable(true);
		dropButton
				.setOnClickListener(new AppointPriceConfirmClickListener(this));

	}

	// 确认点击，弹出确认Dialog
	ConfirmDialog confirmDialog;
	public Dialog dialog;

	final void confirmDrop() {
		// Both stop lines are added only when their edit box has text.
		StringBuffer dropInfo = new StringBuffer();
		// 如果填写了止损价，则显示止损信息
		if (stopLoseEdit.getText().toString().length() > 0) {
			dropInfo.append("止损价:").append(stopLoseEdit.getText()).append("\n");
		}
		if (stopEarnEdit.getText().toString().length() > 0) {
			dropInfo.append("止盈价:").append(stopEarnEdit.getText()).append("\n");
		}
		// 确保400毫秒内不能连续提交
		long thisTime = System.currentTimeMillis();
		// Example: a click at 1000 ms passes, and one at 1300 ms is dropped because 300 is not
		// over 400. lastSubmitTime stays at 1000, so a click at 1401 passes.
		if (thisTime - lastSubmitTime > 400) {
			lastSubmitTime = thisTime;
			showConfirmDialog(dropInfo);
		}
	}

	private void showConfirmDialog(StringBuffer dropInfo) {
		// 获取现价
		String newPrice;
		// A long holding quotes the price map's "buy" entry and a short one the "sell" entry.
		// stuffCode must have a price-map entry.
		if (isBuy) {// 买持仓取buy价格
			newPrice = (String) ((HashMap) app.getPriceMap().get(stuffCode)).get("buy");
		} else {
			newPrice = (String) ((HashMap) app.getPriceMap().get(stuffCode)).get("sell");
		}

		confirmDialog = new ConfirmDialog(context);
		StringBuffer msg = new StringBuffer();
		msg.append("商品名称:").append(stuffName).append("\n");
		msg.append("买卖方向:").append("平仓" + (isBuy ? "多" : "空")).append("\n");
		msg.append("商品数量:").append(holdNumberView.getText().toString()).append(
				"\n");
		// Stop lines depend on the checkboxes, not on whether the edits hold text, so a checked
		// box with an empty edit shows an empty price.
		if (stopLoseCheck.isChecked()) {// 止损被勾
			msg.append("止损价:").append(stopLoseEdit.getText().toString()).append(
					"\n");
		}
		if (stopEarnCheck.isChecked()) {// 止盈被勾
			msg.append("止盈价:").append(stopEarnEdit.getText().toString()).append(
					"\n");
		}
		msg.append("商品价格:").append(newPrice).append("\n");
		msg.append("确认下单吗？");

		// 设置标题和内容，并注册确认监听器
		confirmDialog.showConfirm("指价平仓", msg.toString()).setOnClickListener(
				new PromptConfirmClickListener(this));
	}

	public void fetchPrices() {
		// Hands AppointPriceOrderTask to AsyncTaskFragment.executeTask.
		executeTask(new AppointPriceOrderTask(this));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 停止刷新价格
		if (refreshTimer != null) {
			// Cancelling discards the remaining scheduled runs, so no timer task outlives this
			// view. A run already in progress is allowed to finish.
			refreshTimer.cancel();// 如果定时器存在，则停止
		}
	}

	public void fetchAccount() {
		// Hands HoldDetailQueryTask to AsyncTaskFragment.executeTask.
		executeTask(new HoldDetailQueryTask(this));
	}

	/**
	 * 刷新实时价格view
	 */
	final void refreshPriceViews() {
		// 按持仓方向计算止损止盈价格
		if (isBuy) {
			// Loss and win reference prices use the formulas for the holding's side. Each shows
			// "--" when a number can't be parsed.
			stopLoseValueView.setText(calcBuyLossPrice());
			stopEarnValueView.setText(calcBuyWinPrice());
		} else {
			stopLoseValueView.setText(calcSellLossPrice());
			stopEarnValueView.setText(calcSellWinPrice());
		}

		// Quote fields and account or position fields are both filled by TradeViewHelper from app
		// data for the current stuffCode.
		TradeViewHelper.updatePriceViews(app, app.getResources(),
				priceView, buyView, saleView, lowView, highView, openView,
				extentView, closeView, changeView, changePercentView, stuffCode);

		TradeViewHelper.updatePositionViews(app, app.getResources(),
				context, profitView, marginView, flpBuyView, flpSellView,
				holdBuyView, holdSellView, stuffCode);

	}

	/**
	 * 返回处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled here. Every other request goes straight to the
		// superclass.
		switch (requestCode) {
		case 1:
			// 1.初始化平仓控件
			isBuy = true;
			handAvePrice = "";
			quantity = "";
			holdId = "";
			// 2.获取点击的持仓信息
			// 3.刷新timer
			// Only resultCode 1 carries a chosen holding. Otherwise the fields stay cleared and
			// the running timer is kept. With resultCode 1, data must be non-null.
			if (resultCode == 1) {// 点击了持仓信息
				// The old timer is cancelled before being replaced, so only one refresh schedule
				// runs at a time.
				if (refreshTimer != null) {
					refreshTimer.cancel();
				}
				refreshTimer = new Timer();
				dropButton.setEnabled(true);

				isBuy = data.getBooleanExtra("isbuy", true);
				holdId = data.getStringExtra("holdid");
				stuffCode = data.getStringExtra("stuffcode");
				handAvePrice = data.getStringExtra("handaveprice");
				buildPrice = data.getStringExtra("buildprice");
				quantity = data.getStringExtra("number");

				refreshTimer.scheduleAtFixedRate(new AppointPriceTimerTask(
						this, getActivity()), 1, 1000);

				// Disables the quantity view once a holding is chosen.
				holdNumberView.setEnabled(false);// 设置为false，无法点击

				// Same order as in onCreateView: the rules are loaded before the stop prices are
				// computed.
				loadStuffInfo();
				fillViews();
				refreshPriceViews();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 计算价格方法
	/**
	 * 卖(建仓)的止损止盈价格
	 */
	public String calcSellLossPrice() {
		// Short side, loss = sell − stopLossPoints × pricePoint. For example, sell 100.0 with 5
		// ticks of 0.1 gives 99.5. The result is formatted by CommonUtils.formatWithScaleOf
		// against the tick-size string at category index 12.
		String sellPrice = (String) ((HashMap) app.getPriceMap().get(stuffCode)).get("sell");
		Double lossP = 0.0;
		try {
			lossP = Double.parseDouble(sellPrice)
					- Double.parseDouble(stopLossPoints)
					* Double.parseDouble(pricePoint);
		} catch (NumberFormatException e) {
			// An unparsable price or rule string yields "--" instead of a number.
			e.printStackTrace();
			return "--";
		}

		return CommonUtils
				.formatWithScaleOf(
						String.valueOf(lossP),
						(String) ((ArrayList) app.getCategoryMap().get(stuffCode)).get(12));
	}

	public String calcSellWinPrice() {

		// Short side, win = sell + stopWinPoints × pricePoint. For example, sell 100.0 with 3
		// ticks of 0.1 gives 100.3.
		String sellPrice = (String) ((HashMap) app.getPriceMap().get(stuffCode)).get("sell");
		Double WinP = 0.0;
		try {
			WinP = Double.parseDouble(sellPrice)
					+ Double.parseDouble(stopWinPoints)
					* Double.parseDouble(pricePoint);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "--";
		}

		return CommonUtils
				.formatWithScaleOf(
						String.valueOf(WinP),
						(String) ((ArrayList) app.getCategoryMap().get(stuffCode)).get(12));
	}

	/**
	 * 买(建仓)的止损止盈价格
	 */
	public String calcBuyLossPrice() {
		// Long side, loss = buy + stopLossPoints × pricePoint, the mirror of the short side. For
		// example, buy 100.0 with 5 ticks of 0.1 gives 100.5.
		String buyPrice = (String) ((HashMap) app.getPriceMap().get(stuffCode)).get("buy");
		Double lossP = 0.0;
		try {
			lossP = Double.parseDouble(buyPrice)
					+ Double.parseDouble(stopLossPoints)
					* Double.parseDouble(pricePoint);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "--";
		}

		return CommonUtils
				.formatWithScaleOf(
						String.valueOf(lossP),
						(String) ((ArrayList) app.getCategoryMap().get(stuffCode)).get(12));
	}

	public String calcBuyWinPrice() {

		// Long side, win = buy − stopWinPoints × pricePoint. For example, buy 100.0 with 3 ticks
		// of 0.1 gives 99.7, formatted to the tick size's scale.
		String buyPrice = (String) ((HashMap) app.getPriceMap().get(stuffCode)).get("buy");
		Double WinP = 0.0;
		try {
			WinP = Double.parseDouble(buyPrice)
					- Double.parseDouble(stopWinPoints)
					* Double.parseDouble(pricePoint);
		} catch (NumberFormatException e) {
			// Returning "--" here leaves the take-profit label readable when the quote or the
			// rules are not numeric.
			e.printStackTrace();
			return "--";
		}

		return CommonUtils
				.formatWithScaleOf(
						String.valueOf(WinP),
						(String) ((ArrayList) app.getCategoryMap().get(stuffCode)).get(12));
	}
}
