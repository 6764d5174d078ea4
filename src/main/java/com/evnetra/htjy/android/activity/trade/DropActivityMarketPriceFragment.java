/*
 * Lets the user close a held position at the market price for one commodity, in one of four modes
 * chosen by the "type" argument (HOMEDROP, QUICKDROP, DETAILDROP_MARKET, HUIZONGDROP).
 * onCreateView binds the views, copies the position data from the arguments, starts a one-second
 * refresh Timer, and fills the form through bindOrderInfo or bindHoldInfo, then loadQuotes.
 * stuffCode keys every lookup into the application's attribute, category and price maps, so it
 * must be set before either of those runs. A selection returned through onActivityResult repeats
 * that sequence with a fresh Timer. showOrderConfirm builds the confirmation prompt and
 * showMarketConfirm submits the order as an asynchronous task.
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
import android.widget.LinearLayout;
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

@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class DropActivityMarketPriceFragment extends AsyncTaskFragment {

	TextView commodityText;
	TextView priceText;
	TextView changeText;
	TextView changePercentText;
	TextView buyPriceText;
	TextView salePriceText;
	TextView highText;
	TextView openText;
	TextView lowText;
	TextView closeText;
	TextView extentText;
	TextView holdIdText;
	TextView holdCommodityText;
	EditText allowOperationInput;
	EditText cutInput;

	TextView holdBuyText, holdSellText, marginText, profitText, flpBuyText,
			flpSellText, dropTypeView,dropTypeOddView, backBuildRangeText, handRangeText,
			dropPriceText, holdAveText, dropMarketSpreadView, dropMarketBuildView, buySaleHoldView;
	EditText backBuildInput;
	Button dropButton;
	
	LinearLayout commodityLayout, holdCommodityLayout, holdIdLayout, tradeTypeLayout, backBuildLayout;

	CheckBox cutCheckBox, backBuildCheckBox;
	
	/**
	 * Key for the commodity in the application's attribute, category and price maps; it is set
	 * from the arguments or from an activity result before any binding.
	 */
	String stuffCode;
	String holdId;
	String handAvePrice;
	/**
	 * Lot count held, kept as text; it becomes the upper bound of the lot range, so "5" shows 1~5.
	 */
	String quantity;
	String dropType;
	static long lastTimestamp = 0;
	/**
	 * True selects the buy price and highlights buyTabText; false selects the sell price and
	 * highlights sellTabText. QUICKDROP never reads it from the arguments, so it keeps its default
	 * of true there.
	 */
	Boolean isBuy = true;
	String placeholder = "";

	double upperLimit;
	double lowerLimit;

	TextView buyTabText;
	TextView sellTabText;
	
	private String commodityName;
	ChangeAccountWidget accountWidget;
	Dialog dialog;

	Handler handler = new MarketPriceRefreshHandler(this);

	MyApplication app;


	TradeApi dataService;

	ConfirmDialog confirmDialog;

	Context context;


	/**
	 * Created anew for each mode and each returned selection, because a cancelled java.util.Timer
	 * cannot be scheduled again; cancelled in onDestroyView.
	 */
	Timer refreshTimer;
	
	/**
	 * Set false in DETAILDROP_MARKET and true in HUIZONGDROP; only bindOrderInfo reads it.
	 */
	Boolean canDrop = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(ResourceLookup.getLayoutId("dropactivitymarketpricefragment"), container, false);
		context = getActivity();
		app = (MyApplication) context.getApplicationContext();
		dataService = new TradeApi(context);
		initViews(view);
		// Each branch compares the same "type" string with a different constant, so at most one of
		// the four runs; without arguments none runs and the form is left unbound.
		if (getArguments()!=null&&getArguments().getString("type").equals("HOMEDROP")) {
			dropType = "HOMEDROP";
			refreshTimer = new Timer();
			Bundle data = getArguments();
			dropButton.setEnabled(true);
			isBuy = data.getBoolean("isbuy", true);
			holdId = data.getString("holdid");
			stuffCode = data.getString("stuffcode");
			handAvePrice = data.getString("handaveprice");
			quantity = data.getString("number");
			// refresh the quotes once per second
			refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(this, getActivity()), 1, 1000);
			// The form is bound before quotes are loaded, and both read the stuffCode set just
			// above.
			refreshOrderInfo();
			loadQuotes();
		}
		// QUICKDROP reads only the lot count and commodity, so holdId and handAvePrice stay unset.
		if (getArguments()!=null&&getArguments().getString("type").equals("QUICKDROP")) {
			dropType = "QUICKDROP";
			refreshTimer = new Timer();
			Bundle data = getArguments();
			dropButton.setEnabled(true);
			quantity = data.getString("number");
			stuffCode = data.getString("stuffcode");
			// The first tick comes after 1 ms, then every 1000 ms, on the Timer's own background
			// thread rather than the UI thread.
			refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(this, getActivity()), 1, 1000);
			refreshOrderInfo();
			loadQuotes();
		}
		if (getArguments()!=null&&getArguments().getString("type").equals("DETAILDROP_MARKET")) {
			dropType = "DETAILDROP_MARKET";
			refreshTimer = new Timer();
			Bundle data = getArguments();
			dropButton.setEnabled(true);
			isBuy = data.getBoolean("isbuy", true);
			holdId = data.getString("holdid");
			stuffCode = data.getString("stuffcode");
			handAvePrice = data.getString("handaveprice");
			quantity = data.getString("number");
			refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(this, getActivity()), 1, 1000);
			accountWidget.setClickable(false);
			accountWidget.hideArrow();
			dropTypeOddView.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg_shape_click"));
			dropTypeOddView.setClickable(false);
			dropTypeOddView.setTextColor(getResources().getColor(ResourceLookup.getColorId("white")));
			dropTypeView.setClickable(false);
			dropTypeView.setTextColor(getResources().getColor(ResourceLookup.getColorId("unclickable_little_light")));
			dropTypeView.setBackgroundResource(ResourceLookup.getDrawableId("spinner_bg_gray"));
			holdIdText.setClickable(false);
			holdIdText.setCompoundDrawables(null, null, null, null);
			// The account, direction and hold selectors are locked so this view works only on the
			// hold passed in.
			canDrop = false;
			showHoldLayout();
			// bindHoldInfo calls bindOrderInfo itself, so this mode does not call
			// refreshOrderInfo.
			bindHoldInfo();
			loadQuotes();
		}
		if (getArguments()!=null&&getArguments().getString("type").equals("HUIZONGDROP")) {
			dropType = "HUIZONGDROP";
			refreshTimer = new Timer();
			Bundle data = getArguments();
			dropButton.setEnabled(true);
			isBuy = data.getBoolean("isbuy", true);
			holdId = data.getString("holdid");
			stuffCode = data.getString("stuffcode");
			handAvePrice = data.getString("handaveprice");
			quantity = data.getString("number");
			refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(this, getActivity()), 1, 1000);
			// Summary mode locks the account and commodity and highlights dropTypeView while
			// greying dropTypeOddView, the reverse of DETAILDROP_MARKET.
			canDrop = true;
			commodityText.setClickable(false);
			commodityText.setCompoundDrawables(null, null, null, null);
			dropTypeView.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg_shape_click"));
			dropTypeOddView.setTextColor(getResources().getColor(ResourceLookup.getColorId("white")));
			dropTypeOddView.setBackgroundResource(ResourceLookup.getDrawableId("spinner_bg_gray"));
			accountWidget.setClickable(false);
			accountWidget.hideArrow();
			showCommodityLayout();
			refreshOrderInfo();
			loadQuotes();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without this the Timer thread keeps ticking after its views are gone; the null check
		// covers launches with no matching type, where no Timer was created.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

	private void initViews(View view) {
		accountWidget = (ChangeAccountWidget) view.findViewById(ResourceLookup.getViewId("changewidget"));
		// HOMEDROP locks the account widget here; the other locked modes do the same in
		// onCreateView.
		if (getArguments()!=null&&getArguments().getString("type").equals("HOMEDROP")) {
			accountWidget.setClickable(false);
			accountWidget.hideArrow();
		}
		commodityText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_commodity"));
		priceText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_price"));
		changeText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_change"));
		changePercentText = (TextView) view
				.findViewById(ResourceLookup.getViewId("tv_change_percentage"));
		buyPriceText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_buy"));
		salePriceText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_sale"));
		highText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_high"));
		lowText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_low"));
		openText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_open"));
		closeText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_close"));
		extentText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_extent"));
		profitText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_quanyi"));
		marginText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_baozhenjing"));
		flpBuyText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_flpbuy"));
		flpSellText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_flpsell"));
		holdBuyText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_holdbuy"));
		holdSellText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_holdsell"));
		commodityLayout = (LinearLayout) view.findViewById(ResourceLookup.getViewId("ll_commodity"));
		handRangeText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_handrange"));
		backBuildRangeText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_backbuildrange"));
		holdIdLayout = (LinearLayout) view.findViewById(ResourceLookup.getViewId("ll_holdid"));
		holdCommodityLayout = (LinearLayout) view.findViewById(ResourceLookup.getViewId("ll_holdcommodity"));
		tradeTypeLayout = (LinearLayout) view.findViewById(ResourceLookup.getViewId("ll_tradetype"));
		buyTabText = (TextView) view.findViewById(ResourceLookup.getViewId("textview_buy"));
		sellTabText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_sell"));
		backBuildLayout = (LinearLayout) view.findViewById(ResourceLookup.getViewId("ll_backbuild"));
		holdAveText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_holdave"));
		dropPriceText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_dropprice"));
		holdIdText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_holdid"));
		holdCommodityText = (TextView) view.findViewById(ResourceLookup.getViewId("tv_holdcommodity"));
		allowOperationInput = (EditText) view.findViewById(ResourceLookup.getViewId("et_allowoperation"));
		cutInput = (EditText) view.findViewById(ResourceLookup.getViewId("et_cut"));
		backBuildInput = (EditText) view.findViewById(ResourceLookup.getViewId("et_backbuild"));
		buyTabText.setBackgroundDrawable(getResources().getDrawable(ResourceLookup.getDrawableId("build_tv_bg_shape")));
		sellTabText.setBackgroundDrawable(getResources().getDrawable(ResourceLookup.getDrawableId("build_tv_bg_shape")));
		dropTypeView = (TextView) view.findViewById(ResourceLookup.getViewId("img_droptype"));
		dropTypeOddView = (TextView) view.findViewById(ResourceLookup.getViewId("img_droptype_odd"));
		buySaleHoldView = (TextView) view.findViewById(ResourceLookup.getViewId("et_buy_sale_hold"));
		cutCheckBox = (CheckBox) view.findViewById(ResourceLookup.getViewId("cb_cut"));
		backBuildCheckBox = (CheckBox) view.findViewById(ResourceLookup.getViewId("cb_backbuild"));
		dropMarketSpreadView = (TextView) view.findViewById(ResourceLookup.getViewId("drop_market_spread"));
		dropMarketBuildView = (TextView) view.findViewById(ResourceLookup.getViewId("drop_market_build"));
		dropButton = (Button) view.findViewById(ResourceLookup.getViewId("bt_drop"));
		commodityText.setOnClickListener(new MarketPriceHoldTotalClickListener(this));
		holdIdText.setOnClickListener(new MarketPriceActionClickListener(this));
		dropTypeView.setOnClickListener(new BuyTabListener(this));
		dropTypeOddView.setOnClickListener(new SellTabListener(this));
	}
	
	private void refreshOrderInfo() {
		bindOrderInfo();
	}

	/**
	 * Must run after bindOrderInfo, which sets commodityName from stuffCode before it is shown
	 * here; it also forces the hold commodity row visible.
	 */
	private void bindHoldInfo() {
		bindOrderInfo();

		holdIdText.setText(holdId);
		if (holdCommodityLayout.getVisibility()==View.GONE) {
			holdCommodityLayout.setVisibility(View.VISIBLE);
		}
		holdCommodityText.setText(commodityName);
		if (isBuy) {
			buySaleHoldView.setText("多");
		}else {
			buySaleHoldView.setText("空");
		}

	}
	
	/**
	 * Fills the form from stuffCode, quantity, isBuy and handAvePrice. stuffCode needs entries in
	 * the attribute, price and category maps, or the chained get calls throw. Each call resets the
	 * lot count to 1, clears both checkboxes and the reverse-open input, and reattaches the
	 * listeners.
	 */
	@SuppressLint("WorldReadableFiles")
	@SuppressWarnings("unchecked")
	private void bindOrderInfo() {
		commodityName = app.getAttrMap().get(stuffCode);
		commodityText.setText(app.getAttrMap().get(stuffCode));
		allowOperationInput.setText("1");
		handRangeText.setText("手数范围:1~"+quantity);
		// Entries 10 and 11 of the category record give the reverse-open lot range, so "1" and
		// "50" show 1~50.
		backBuildRangeText.setText("手数范围"+app.getCategoryMap().get(stuffCode)
				.get(10)+"~"+app.getCategoryMap().get(stuffCode)
				.get(11));
			
		if (isBuy) {
		buyTabText.setBackgroundDrawable(getResources().getDrawable(ResourceLookup.getDrawableId("build_tv_bg_shape_click")));
		sellTabText.setBackgroundDrawable(getResources().getDrawable(ResourceLookup.getDrawableId("build_tv_bg_shape")));
		sellTabText.setTextColor(getResources().getColor(ResourceLookup.getColorId("unclickable_little_light")));
		}else {
		buyTabText.setBackgroundDrawable(getResources().getDrawable(ResourceLookup.getDrawableId("build_tv_bg_shape")));
		buyTabText.setTextColor(getResources().getColor(ResourceLookup.getColorId("unclickable_little_light")));
		sellTabText.setBackgroundDrawable(getResources().getDrawable(ResourceLookup.getDrawableId("build_tv_bg_shape_click")));
		}
		
		holdAveText.setText(handAvePrice);
		// Same buy-or-sell choice as loadQuotes, so a price is shown before the first refresh.
		String price = app.getPriceMap().get(stuffCode).get(isBuy ? "buy" : "sell");
		String priceStr = price;
		dropPriceText.setText(priceStr);
		
		// The checkboxes are cleared before this call's listeners are attached; on a repeat call
		// the listeners from the earlier call still receive this change.
		cutCheckBox.setChecked(false);
		backBuildCheckBox.setChecked(false);
		
		backBuildInput.setText("");
		
		// Entry 9 of the category record is the scale passed with "0" to
		// CommonUtils.formatWithScaleOf; the result is the cut input's starting text.
		String scale = app.getCategoryMap().get(stuffCode).get(9);
		String appendScale = "0";
		appendScale = CommonUtils.formatWithScaleOf(scale, appendScale);
	
		cutInput.setText(appendScale);
		cutCheckBox.setOnCheckedChangeListener(new StopLossToggleListener(this));
		backBuildCheckBox.setOnCheckedChangeListener(new DetailToggleListener(this));
		dropButton.setOnClickListener(new OrderSubmitListener(this));
		
		// Both branches below enable the button whenever dropPriceText is set, so canDrop does not
		// change the outcome; it stays disabled only when that view is missing.
		dropButton.setEnabled(false);
		if (canDrop&&dropPriceText!=null) {
			dropButton.setEnabled(true);
		}else if(!canDrop&&dropPriceText!=null){
			dropButton.setEnabled(true);
		}
		
		// HOMEDROP locks the commodity row here, after its name has been set above.
		if (getArguments()!=null&&getArguments().getString("type").equals("HOMEDROP")) {
			commodityText.setClickable(false);
			commodityText.setCompoundDrawables(null, null, null, null);
		}

	}


	/**
	 * Builds a multi-line summary from the current views: the name, the close direction (多 when
	 * isBuy, else 空), the lot count, the reverse-open count only when its checkbox is ticked, and
	 * the shown price. TradePromptConfirmListener handles the dialog's answer.
	 */
	void showOrderConfirm(StringBuffer buffer) {
		confirmDialog = new ConfirmDialog(context);
		StringBuffer message = new StringBuffer();
		message.append("商品名称:").append(commodityName).append("\n");
		message.append("买卖方向:").append("平仓").append(isBuy ? "多" : "空").append("\n");
		message.append("商品数量:").append(allowOperationInput.getText().toString()).append("\n");
		if (backBuildCheckBox.isChecked()) {
			message.append("反手建仓数量:").append(backBuildInput.getText().toString()).append("\n");
		}
		message.append("商品价格:")
				.append(dropPriceText.getText().toString()).append("\n")
				.append("确认下单吗？");
		confirmDialog
				.showConfirm("市价平仓",
						message.toString())
				.setOnClickListener(new TradePromptConfirmListener(this));
	}

	/**
	 * Submits the order as a MarketPriceOrderTask through the base fragment's executeTask.
	 */
	public void showMarketConfirm() {
		executeTask(new MarketPriceOrderTask(this));
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Refreshes the quote and position rows for stuffCode through TradeViewHelper, then the close
	 * price: the buy price when isBuy, the sell price otherwise. The price map must hold an entry
	 * for stuffCode.
	 */
	final void loadQuotes() {
		TradeViewHelper.updatePriceViews(app, app.getResources(), priceText,
				buyPriceText, salePriceText, lowText, highText, openText,
				extentText, closeText, changeText, changePercentText, stuffCode);
		TradeViewHelper.updatePositionViews(app, app.getResources(), context,
				profitText, marginText, flpBuyText, flpSellText, holdBuyText,
				holdSellText, stuffCode);
		HashMap<String, String> prices = app
				.getPriceMap().get(stuffCode);
		dropPriceText.setText(prices.get(isBuy ? "buy" : "sell"));
		
	}
	
	/**
	 * Shows the commodity and trade-type rows and hides the hold rows; showHoldLayout does the
	 * exact reverse.
	 */
	final void showCommodityLayout() {
		commodityLayout.setVisibility(View.VISIBLE);
		holdCommodityLayout.setVisibility(View.GONE);
		holdIdLayout.setVisibility(View.GONE);
		tradeTypeLayout.setVisibility(View.VISIBLE);
	}
	
	final void showHoldLayout() {
		commodityLayout.setVisibility(View.GONE);
		holdCommodityLayout.setVisibility(View.VISIBLE);
		holdIdLayout.setVisibility(View.VISIBLE);
		tradeTypeLayout.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		// holdId is cleared for every result, including unmatched request codes and unsuccessful
		// results, before the switch runs.
		holdId = "";
		switch (requestCode) {
		// Request 1 returns a commodity with no hold, so holdId stays empty and the form is bound
		// through refreshOrderInfo.
		case 1:
			// The intent is read only on result code 1, so other results never touch its extras.
			if (resultCode == 1) {
			dropButton.setEnabled(true);
			isBuy = intent.getBooleanExtra("isbuy", true);
			stuffCode = intent.getStringExtra("stuffcode");
			handAvePrice = intent.getStringExtra("handaveprice");
			quantity = intent.getStringExtra("number");
			// The old Timer is cancelled and replaced: a cancelled Timer takes no new tasks, and
			// keeping it would run two refresh loops.
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
			refreshTimer = new Timer();
			refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(this, getActivity()), 1, 1000);
			refreshOrderInfo();
			loadQuotes();
			}
			break;
		// Request 2 returns a specific hold, so holdId is read and bindHoldInfo adds the hold
		// rows.
		case 2: 
			if (resultCode == 1) {
			dropButton.setEnabled(true);
			holdId = intent.getStringExtra("holdid");
			isBuy = intent.getBooleanExtra("isbuy", true);
			stuffCode = intent.getStringExtra("stuffcode");
			handAvePrice = intent.getStringExtra("handaveprice");
			quantity = intent.getStringExtra("number");
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
			refreshTimer = new Timer();
			refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(this, getActivity()), 1, 1000);
			bindHoldInfo();
			loadQuotes();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
