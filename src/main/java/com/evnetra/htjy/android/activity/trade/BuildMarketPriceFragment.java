/*
 * Market-price order-opening screen for one product: it shows live quotes and position figures,
 * takes a direction, a quantity and an optional cut price, then confirms and submits through
 * SubmitOrderTask. Product attributes are read by fixed index from the application's category map,
 * and quotes from its price map; both are keyed by stuffCode. A Timer started in onCreateView runs
 * QuotePollTask every second until onDestroyView cancels it. Listeners in the same package read
 * and write the package-private fields directly.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.evnetra.htjy.android.util.MaxLengthTextWatcher;
import com.evnetra.htjy.android.util.TradeViewHelper;
import com.evnetra.htjy.android.view.ChangeAccountWidget;
import com.evnetra.htjy.android.view.ConfirmDialog;

import java.util.HashMap;
import java.util.Timer;
import java.util.Vector;

public class BuildMarketPriceFragment extends AsyncTaskFragment {

	/**
	 * Copied from the selected product's category-map entry by loadStuffInfo; being static, they
	 * are shared by all instances and keep the last product loaded.
	 */
	public static String stuffSymbol = null;
	public static String stuffExchange = null;
	public static String stuffLimitRate = null;
	public static String stuffFeeOpen = null;
	public static String stuffFeeClose = null;
	public static String stuffBuyUnit = null;
	public static String stuffSellUnit = null;

	private String stuffName;
	/**
	 * Key into the category, attribute and price maps; null until it comes from the arguments or a
	 * drop-down pick, and the price code reads entries for it without checks.
	 */
	String stuffCode;
	Context context;

	MyApplication app;
	public Dialog progressDialog;

	/**
	 * True means a long order, so the buy quote becomes the order price; the tab listeners flip it
	 * and then call updatePrice.
	 */
	Boolean isBuyDirection = true;
	Boolean isBuyPriceMode;
	Boolean cutEnabled;

	// 界面元素集合
	TextView commodityView;
	TextView priceView;
	TextView changeView;
	TextView changePercentView;
	TextView buyPriceView;
	TextView sellPriceView;
	TextView highView;
	TextView lowView;

	TextView orderPriceView;
	TextView handRangeView;
	TextView openView;
	TextView closeView;
	TextView extentView;
	TextView marginView;
	TextView profitView;
	TextView marginAmountView;
	TextView floatBuyView;
	TextView floatSellView;
	TextView holdBuyView;
	TextView holdSellView;
	TextView buyTab;
	TextView sellTab;
	EditText quantityEdit;
	EditText cutPriceEdit;
	CheckBox cutCheckBox;
	Vector<String> productNames;
	Button buildButton;
	ConfirmDialog confirmDialog;
	@SuppressLint("HandlerLeak")
	Handler handler = new RefreshHandler(this);

	Timer refreshTimer;
	TradeApi tradeService;

	/**
	 * Inflates and binds the views and reads the launch arguments. When a product code came with
	 * them, it loads that product's attributes and fills the form before starting the poll timer.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(
						ResourceLookup
								.getLayoutId("buildactivitymarketpricefragment"),
						container, false);
		context = getActivity();
		app = (MyApplication) context.getApplicationContext();
		tradeService = new TradeApi(context);
		productNames = app.getFavoriteList();
		bindViews(view);
		Bundle params = getArguments();
		if (params != null) {
			String type = params.getString("type");
			stuffCode = params.getString("stuffcode");
			if (type != null) {
				// Both types enable the build button and lock the product label, then "fromquick"
				// unlocks it again, so only "homembuild" keeps the product fixed.
				if (type.equals("fromquick") || type.equals("homembuild")) {
					buildButton.setEnabled(true);
					commodityView.setClickable(false);
				}
				if (type.equals("fromquick")) {
					commodityView.setClickable(true);
				}
			}
		}
		// Does nothing while stuffCode is null, so a launch without a code leaves the quote views
		// untouched until a product is picked.
		refreshQuotes();
		// initTradeForm reads map entries for stuffCode, so it runs only with a code; otherwise
		// ProductSelectListener runs it after a pick.
		if (stuffCode != null) {
			loadStuffInfo(stuffCode);
			initTradeForm();
		}
		refreshTimer = new Timer();
		// First run after 1 ms, then at a fixed rate every 1000 ms on the Timer's own thread.
		refreshTimer.scheduleAtFixedRate(new QuotePollTask(this, getActivity()),
				1, 1000);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

	/**
	 * stuffcode must be a key of the category map: each line looks its entry up again and reads
	 * one fixed position with no null check.
	 */
	void loadStuffInfo(String stuffcode) {
		stuffSymbol = app.getCategoryMap().get(stuffcode).get(12);
		stuffExchange = app.getCategoryMap().get(stuffcode).get(15);
		stuffLimitRate = app.getCategoryMap().get(stuffcode).get(16);
		stuffFeeOpen = app.getCategoryMap().get(stuffcode).get(5);
		stuffFeeClose = app.getCategoryMap().get(stuffcode).get(6);
		stuffBuyUnit = app.getCategoryMap().get(stuffcode).get(3);
		stuffSellUnit = app.getCategoryMap().get(stuffcode).get(4);
	}

	/**
	 * Must run before anything reads these fields; it also wires the product drop-down to
	 * ProductSelectListener.
	 */
	private void bindViews(View view) {
		ChangeAccountWidget changeWidget = (ChangeAccountWidget) view
				.findViewById(ResourceLookup.getViewId("changewidget"));

		priceView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_price"));
		changeView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_change"));
		changePercentView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_change_percentage"));
		buyPriceView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_buy"));
		sellPriceView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_sale"));
		highView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_high"));
		lowView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_low"));
		openView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_open"));
		closeView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_close"));
		extentView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_extent"));

		marginView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_bottom"));
		profitView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_quanyi"));
		marginAmountView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_baozhenjing"));
		floatBuyView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_flpbuy"));
		floatSellView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_flpsell"));
		holdBuyView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_holdbuy"));
		holdSellView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_holdsell"));

		commodityView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_commodity"));

		if (getArguments() != null) {
			String type = getArguments().getString("type");
			if (type != null) {
				if (type.equals("homembuild")) {
					// 此处去除下拉箭头
					commodityView.setCompoundDrawables(null, null, null, null);
					changeWidget.setClickable(false);
					changeWidget.hideArrow();
				}
			}
		}
		// 设置交易列表浮动选择框
		TradeViewHelper.bindDropDown(commodityView, productNames,
				new ProductSelectListener(this));

		handRangeView = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_handrange"));

		quantityEdit = (EditText) view.findViewById(ResourceLookup
				.getViewId("et_allowoperation"));
		// Added once here, not on every quote tick.
		quantityEdit.addTextChangedListener(new QuantityTextWatcher(this));
		buyTab = (TextView) view.findViewById(ResourceLookup
				.getViewId("textview_buy"));
		sellTab = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_sell"));
		orderPriceView = (TextView) view.findViewById(ResourceLookup
				.getViewId("textview_price"));
		cutCheckBox = (CheckBox) view
				.findViewById(ResourceLookup.getViewId("cb_cut"));
		cutPriceEdit = (EditText) view.findViewById(ResourceLookup
				.getViewId("et_cut"));
		buildButton = (Button) view.findViewById(ResourceLookup
				.getViewId("bt_build"));
	}

	/**
	 * Redraws the quote and position views for stuffCode through TradeViewHelper, then calls
	 * updatePrice; with no product chosen it does nothing.
	 */
	final void refreshQuotes() {
        if (stuffCode != null) {
            TradeViewHelper.updatePriceViews(app, app.getResources(), priceView,
                    buyPriceView, sellPriceView, lowView, highView,
                    openView, extentView, closeView, changeView,
                    changePercentView, stuffCode);
            TradeViewHelper.updatePositionViews(app, app.getResources(), context,
                    profitView, marginAmountView, floatBuyView,
                    floatSellView, holdBuyView, holdSellView, stuffCode);
            updatePrice();
        }
	}

	/**
	 * SubmitOrderTask reads stuffCode, the direction, the quantity and the cut fields itself when
	 * it runs, so the form must already hold the intended order.
	 */
	public void submitTrade() {
		executeTask(new SubmitOrderTask(this));
	}

	@SuppressLint("WorldReadableFiles")
	final void initTradeForm() {
		stuffName = app.getAttrMap().get(stuffCode);
		commodityView.setText(stuffName);

		// 设置手数
		quantityEdit.setText("1");

		// 设置买卖方向
		buyTab.setBackgroundResource(ResourceLookup
				.getDrawableId("build_tv_bg_shape_click"));
		sellTab.setBackgroundResource(ResourceLookup
				.getDrawableId("build_tv_bg"));
		// 清除止损
		cutCheckBox.setChecked(false);
		// 清除止损价格框内容
		cutPriceEdit.setText("");
		cutEnabled = false;
		isBuyDirection = true;
		updatePrice();

		// On the first call no checked listener exists yet when the box is cleared above; on later
		// calls the earlier CutCheckListener sees that clear if the box was checked.
		cutCheckBox.setOnCheckedChangeListener(new CutCheckListener(this));
		quantityEdit.addTextChangedListener(new MaxLengthTextWatcher(
				quantityEdit, 19, getActivity()));
		// The range ends come from category positions 10 and 11; e.g. 1 and 100 give "手数范围:1~100".
		handRangeView.setText("手数范围:" + app.getCategoryMap().get(stuffCode).get(10) + "~"
				+ app.getCategoryMap().get(stuffCode).get(11));

		buyTab.setOnClickListener(new BuyModeClickListener(this));
		sellTab.setOnClickListener(new SellModeClickListener(this));
		buildButton.setOnClickListener(new BuildClickListener(this));
	}

	/**
	 * Builds the confirmation text from the name, the direction (多 for long, 空 for short), the
	 * quantity and the shown order price; ConfirmOrderClickListener handles the answer.
	 */
	final void showConfirmDialog() {
		confirmDialog = new ConfirmDialog(context);
		StringBuffer message = new StringBuffer();
		message.append("商品名称：").append(stuffName).append("\n");
		message.append("买卖方向：").append("建仓")
				.append(isBuyDirection ? "多" : "空").append("\n");
		message.append("商品数量：").append(quantityEdit.getText().toString())
				.append("\n");
		message.append("商品价格：")
				.append(String.valueOf(orderPriceView.getText().toString()))
				.append("\n");
		message.append("确认下单吗？");
		confirmDialog.showConfirm("市价建仓", message.toString()).setOnClickListener(
				new ConfirmOrderClickListener(this));
	}

	/**
	 * Shows the buy or sell quote of stuffCode according to isBuyDirection, then recomputes the
	 * margin; the price map must hold an entry for stuffCode.
	 */
	public void updatePrice() {
		HashMap<String, String> hashMap = app.getPriceMap().get(stuffCode);
		orderPriceView.setText(isBuyDirection ? hashMap.get("buy") : hashMap
				.get("sell"));
		updateMarginInfo();
	}

	/**
	 * Margin = quantity × hand size (category position 1) × current quote × rate (position 19).
	 * E.g. 2 hands, size 10, quote 350 and rate 0.1 give 700 before formatting, and the rate shows
	 * as 10.0%.
	 */
	final void updateMarginInfo() {
		HashMap<String, String> hashMap = app.getPriceMap().get(stuffCode);
		// An empty quantity shows the dashed placeholder instead of a margin.
		if (quantityEdit.getText() != null
				&& !quantityEdit.getText().toString().equals("")) {
			// Parsed before the try, so a non-numeric rate throws out of this method rather than
			// showing the placeholder.
			Double marginRate = Double.valueOf(app.getCategoryMap().get(stuffCode).get(19));
			try {
				Double currentPrice = isBuyDirection ? Double.valueOf(hashMap
						.get("buy")) : Double.valueOf(hashMap.get("sell"));
				Double handSize = Double.valueOf(app.getCategoryMap().get(stuffCode).get(
						1));
				MyApplication.sharedParams.get("ss");
				Double value = Double.valueOf(quantityEdit.getText().toString());

				String margin = CommonUtils.formatMoney(String
						.valueOf(value * handSize * currentPrice * marginRate));
				String percentage = String.valueOf(marginRate * 100);
				marginView.setText("当前建仓保证金比例" + percentage + "%，当前建仓所需占用保证金"
						+ margin + "元");
			} catch (NumberFormatException e) {
				e.printStackTrace();
				marginView.setText("当前建仓保证金比例--%，当前建仓所需占用保证金--元");
			}
		} else {
			marginView.setText("当前建仓保证金比例--%，当前建仓所需占用保证金--元");
		}
	}
}
