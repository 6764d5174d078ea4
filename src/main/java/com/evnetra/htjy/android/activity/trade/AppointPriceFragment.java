/*
 * Runs a form for opening a position at a chosen price for one commodity. It fills the views from
 * the application's category, price and favourite data and redraws quotes, allowed price bounds
 * and stop-loss and take-profit estimates. onCreateView binds the views first, then reads the
 * arguments, and resets the form and refreshes prices only when a commodity code is given. A Timer
 * then runs a MessageTimerTask every 1000 ms until onDestroyView cancels it. loadStuffParams
 * copies per-commodity figures into static fields that the bound and stop-price methods parse, so
 * it must run for the current code before they do.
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
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.Vector;

/**
 * Holds the form's views together with the selected commodity code and trade direction. The static
 * fee fields are shared by every instance in the process.
 */
@SuppressLint("HandlerLeak")
public class AppointPriceFragment extends AsyncTaskFragment {
	ConfirmDialog dialogBuilder;
	TextView changePercentView;
	TextView highView;
	TextView bottomView;
	TextView lowView;

	TextView changeView;
	TextView equityView;
	TextView holdSellView;
	TextView sellView;
	TextView openView;
	TextView closeView;
	TextView priceView;
	TextView buyPriceView;
	TextView sellPriceView;
	TextView commodityView;
	TextView gtSignView;
	TextView ltSignView;
	TextView profitPriceView;
	TextView lossPriceView;
	TextView extentView;
	TextView handRangeView;
	TextView appointPriceRangeView;
	TextView holdBuyView;
	TextView marginView;
	TextView floatProfitBuyView;
	TextView buyButtonView;
	CheckBox stopEarnCheck;
	CheckBox stopLossCheck;
	EditText stopEarnEdit;
	
	EditText appointPriceEdit;
	private String stuffName;
	TextView floatProfitSellView;
	EditText allowOperationEdit;
	EditText stopLossEdit;
	Button buildButton;
	
	
	/**
	 * The trade direction, true for long and false for short. resetForm sets it to true.
	 * refreshPrices uses it to choose between the long and short stop formulas, and
	 * showConfirmDialog uses it for the direction text.
	 */
	Boolean isLong = true;
	/**
	 * 账户基金参数
	 */
	public static String handSize = null;
	public static String minOrderVolume = null; 
	public static String maxOrderVolume = null;
	public static String buyOvernightFee = null;
	public static String sellOvernightFee = null;
	public static String buyCommission = null;
	public static String sellCommission = null;
	
	
	
	TradeApi tradeHelper;
	MyApplication app;
	Context context;
	/**
	 * The timer is created in onCreateView and cancelled in onDestroyView.
	 */
	Timer refreshTimer;
	/**
	 * The selected commodity code, taken from the "stuffcode" argument. While it is null, the form
	 * is not reset and AppointPriceHandler skips price refreshes.
	 */
	String stuffCode;
	/**
	 * The favourite codes from the application, used as the choices of the commodity drop-down.
	 */
	Vector<String> stuffCodes;
	/**
	 * Both flags are cleared by resetForm.
	 */
	boolean pendingOrder;
	boolean quickOrder;
	LinearLayout stopEarnLayout;
	LinearLayout stopLossLayout;
	public Dialog confirmDialog;

	static long lastClickTime = 0;
	/**
	 * Message 1 sent to this handler redraws the prices through refreshPrices.
	 */
	Handler refreshHandler = new AppointPriceHandler(this);
	
	Boolean isReady;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The layout is looked up by name through ResourceLookup rather than through a generated
		// resource constant.
		View rootView = inflater.inflate(ResourceLookup.getLayoutId("buildactivityappointpricefragment"), container, false);
		context = getActivity();
		app = (MyApplication) (context.getApplicationContext());
		tradeHelper = new TradeApi(context);
		stuffCodes = app.getFavoriteList();
		// The views are bound before stuffCode is read from the arguments below, so every view
		// exists by the time resetForm and refreshPrices write to it.
		bindViews(rootView);

		Bundle args = getArguments();
		if (args != null){
			
			String intentType = args.getString("type");
			stuffCode = args.getString("stuffcode");
			// The "fromquick" type enables the build button and keeps the commodity picker
			// clickable. The "homeabuild" type locks the picker, and bindViews also hides its
			// arrow and disables the account widget. Any other type leaves the layout defaults.
			if (intentType != null){
				if (intentType.equals("fromquick")){
					buildButton.setEnabled(true);
					commodityView.setClickable(true);
				}
				else if(intentType.equals("homeabuild")){
					commodityView.setClickable(false);
				}
			}
		}
		// Without a commodity code, the form keeps its layout defaults and no prices are drawn.
		if (stuffCode != null){
			resetForm();
			refreshPrices();
		}
		
		// The first run comes after 1 ms and then repeats every 1000 ms. The task receives both
		// this fragment and its activity.
		refreshTimer = new Timer();
		refreshTimer.scheduleAtFixedRate(
				new MessageTimerTask(this,getActivity()), 1, 1000);
		return rootView;
	}
	/**
	 * Looks up every view by its resource name and wires the commodity drop-down and the quantity
	 * field. When onCreateView calls it, the arguments have not been read yet.
	 */
	private void bindViews(View rootView) {
		/*
		 *账户基金参数 (动态获取)
		 */
		if (stuffCode != null){
			loadStuffParams();
		}
		
		ChangeAccountWidget changeAccountContainerView = (ChangeAccountWidget) rootView.findViewById(ResourceLookup.getViewId("changewidget"));
		commodityView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_commodity"));
		// For the "homeabuild" type, the commodity is fixed, so the drop-down icon is removed and
		// the account switcher stops reacting to clicks.
		if (getArguments() != null)
		{
			String type = getArguments().getString("type");
			if(type!=null && type.equals("homeabuild")){
				commodityView.setCompoundDrawables(null,null, null, null);
				changeAccountContainerView.setClickable(false);
				changeAccountContainerView.hideArrow();
			}
		}
		
		// Picking an entry from the favourites list is handled by CommodityPickListener, which
		// receives this fragment.
		TradeViewHelper.bindDropDown(commodityView, stuffCodes, new CommodityPickListener(this));
		
		priceView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_price"));
		changeView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_change"));
		changePercentView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_change_percentage"));
		buyPriceView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_buy"));
		sellPriceView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_sale"));
		highView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_high"));
		lowView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_low"));
		openView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_open"));
		closeView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_close"));
		extentView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_extent"));
		bottomView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_bottom"));
		
		equityView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_quanyi"));
		marginView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_baozhenjing"));
		floatProfitBuyView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_flpbuy"));
		floatProfitSellView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_flpsell"));
		holdBuyView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_holdbuy"));
		holdSellView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_holdsell"));
		handRangeView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_handrange"));
		allowOperationEdit = (EditText) rootView.findViewById(ResourceLookup.getViewId("et_allowoperation"));
		
				/*
		 * 
		 * 
		 * 建仓模块通用
		 * 
		 * 
		 */
		buyButtonView = (TextView) rootView.findViewById(ResourceLookup.getViewId("textview_buy"));
		sellView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_sell"));
		/*
		 * 共同部分
		 * 指价建仓和挂单建仓
		 */
		
		appointPriceEdit = (EditText) rootView.findViewById(ResourceLookup.getViewId("et_appointprice"));
		appointPriceRangeView = (TextView) rootView.findViewById(ResourceLookup.getViewId("tv_appointpricerange"));
		stopEarnCheck = (CheckBox) rootView.findViewById(ResourceLookup.getViewId("cb_stopearn"));
		stopLossLayout=(LinearLayout) rootView.findViewById(ResourceLookup.getViewId("ll_stoplose"));
		stopEarnLayout = (LinearLayout) rootView.findViewById(ResourceLookup.getViewId("ll_stopearn"));
		ltSignView = (TextView) rootView.findViewById(ResourceLookup.getViewId("lt"));
		gtSignView = (TextView) rootView.findViewById(ResourceLookup.getViewId("gt"));
		profitPriceView = (TextView) rootView.findViewById(ResourceLookup.getViewId("pricewintv"));
		lossPriceView = (TextView) rootView.findViewById(ResourceLookup.getViewId("pricelosetv"));
		stopEarnEdit = (EditText) rootView.findViewById(ResourceLookup.getViewId("et_stopearn"));
		stopLossCheck = (CheckBox) rootView.findViewById(ResourceLookup.getViewId("cb_stoplose"));
		stopLossEdit = (EditText) rootView.findViewById(ResourceLookup.getViewId("et_stoplose"));
		
		/**
		 *底部按钮
		 * 
		 */
		buildButton = (Button) rootView.findViewById(ResourceLookup.getViewId("bt_build"));
		// Clicking the quantity field goes to ShowKeyboardListener.
		allowOperationEdit.setOnClickListener(new ShowKeyboardListener(this));
	}
	
	/**
	 * Hands an OrderSubmitTask for this fragment to the base class's executeTask.
	 */
	public void refresh() {
		executeTask(new OrderSubmitTask(this));
	}
	
	@SuppressLint("WorldReadableFiles")
	final void resetForm() {
		loadStuffParams();
		
		// The position and account views are redrawn for the same commodity before the input
		// fields are cleared.
		TradeViewHelper.updatePositionViews(app, app.getResources(), context, equityView, marginView, floatProfitBuyView, floatProfitSellView, holdBuyView, holdSellView, stuffCode);
		addPriceWatchers();
		
		// The display name comes from the application's attribute map, keyed by code.
		stuffName = app.getAttrMap().get(stuffCode);
		commodityView.setText(stuffName);
		allowOperationEdit.setText("1");
		appointPriceEdit.setText("");
		stopEarnEdit.setText("");
		stopLossEdit.setText("");
		
		buyButtonView.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg_shape_click"));
		sellView.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg"));
		stopEarnCheck.setChecked(false);
		stopLossCheck.setChecked(false);
		
		isLong = true;
		quickOrder = false;
		pendingOrder = false;
		// Shows the price ranges a valid appointed price must fall in, using the same bounds that
		// refreshPrices keeps redrawing.
		appointPriceRangeView.setText("<=" + getLowerBound() + "或>=" + getUpperBound());
		if(isLong){
			ltSignView.setText(">");//止盈部分的符号
			gtSignView.setText("<");//止损部分的符号
		}else{
			ltSignView.setText("<");//止盈部分的符号
			gtSignView.setText(">");//止损部分的符号
		}
		
		// The limit of 19 is passed to MaxLengthTextWatcher together with the quantity field.
		allowOperationEdit.addTextChangedListener(new MaxLengthTextWatcher(allowOperationEdit, 19, getActivity()));
		// The hand range label joins entries 10 and 11 of the commodity's category list with "~".
		handRangeView.setText("手数范围:" + app.getCategoryMap().get(stuffCode).get(10) + "~" + app.getCategoryMap().get(stuffCode).get(11));
		// Focus changes on the price field, and checks on the two stop boxes, go to listeners that
		// each receive this fragment.
		appointPriceEdit.setOnFocusChangeListener(new PriceFocusListener(this));
		stopEarnCheck.setOnCheckedChangeListener(new MarketBuyCheckListener(this));
		stopLossCheck.setOnCheckedChangeListener(new MarketSellCheckListener(this));
		
		/*
		 * 共用部分
		 */
		buyButtonView.setOnClickListener(new BuyTabClickListener(this));
		sellView.setOnClickListener(new SellTabClickListener(this));
		
		// The build button's click is handled by OrderConfirmClickListener.
		buildButton.setOnClickListener(new OrderConfirmClickListener(this));
	}
	/**
	 * Puts a MarginTextWatcher on both the quantity field and the appointed-price field, so
	 * editing either one triggers it.
	 */
	final void addPriceWatchers() {
		allowOperationEdit.addTextChangedListener(new MarginTextWatcher(this));
		appointPriceEdit.addTextChangedListener(new MarginTextWatcher(this));
	}
	/**
	 * Builds the confirmation text only from the form: name, direction, quantity, stop-loss and
	 * take-profit (each only when its box is checked) and the appointed price. It shows the text
	 * in a ConfirmDialog whose button goes to PromptDismissListener.
	 */
	void showConfirmDialog(StringBuffer orderInfo) {
		dialogBuilder = new ConfirmDialog(context);
		orderInfo = new StringBuffer();
		orderInfo.append("商品名称：").append(stuffName).append("\n");
		// "多" is written for a long open and "空" for a short one.
		orderInfo.append("买卖方向：").append("建仓" + (isLong ? "多" : "空")).append("\n");
		orderInfo.append("商品数量：").append(allowOperationEdit.getText().toString()).append("\n");
		if (stopLossCheck.isChecked()){
			orderInfo.append("止损价格：").append(stopLossEdit.getText().toString()).append("\n");
		}
		if (stopEarnCheck.isChecked()){
			orderInfo.append("止盈价格：").append(stopEarnEdit.getText().toString()).append("\n");
		}
		orderInfo.append("商品价格：").append(appointPriceEdit.getText().toString()).append("\n");
		orderInfo.append("确认下单吗？");
		
		dialogBuilder.showConfirm("指价建仓",orderInfo.toString()).setOnClickListener(new PromptDismissListener(this));
	}

	/**
	 * Copies entries 12, 15, 16, 5, 6, 3 and 4 of the category list for stuffCode into the static
	 * fields. stuffCode must be non-null and have a category entry.
	 */
	final void loadStuffParams() {
		handSize = app.getCategoryMap().get(stuffCode).get(12);
		minOrderVolume = app.getCategoryMap().get(stuffCode).get(15);
		maxOrderVolume = app.getCategoryMap().get(stuffCode).get(16);
		buyOvernightFee = app.getCategoryMap().get(stuffCode).get(5);
		sellOvernightFee = app.getCategoryMap().get(stuffCode).get(6);
		buyCommission = app.getCategoryMap().get(stuffCode).get(3);
		sellCommission = app.getCategoryMap().get(stuffCode).get(4);
	}
	
	/**
	 * Redraws quotes, positions, the allowed price range and both stop estimates. The stop
	 * estimates use the formulas for the current direction.
	 */
	final void refreshPrices() {
		TradeViewHelper.updatePriceViews(app, app.getResources(), priceView, buyPriceView, sellPriceView, lowView, highView, openView, extentView, closeView, changeView, changePercentView, stuffCode);
		TradeViewHelper.updatePositionViews(app, app.getResources(), context, equityView, marginView, floatProfitBuyView, floatProfitSellView, holdBuyView, holdSellView, stuffCode);
		appointPriceRangeView.setText("<=" +getLowerBound() + "或>=" + getUpperBound());
		lossPriceView.setText(isLong ? calcLossPriceForLong() : calcLossPriceForShort());
		profitPriceView.setText(isLong ? calcProfitPriceForLong() : calcProfitPriceForShort());
	}
	
	/**
	 * Lower bound equals the sell quote minus sellCommission times handSize, rounded with entry 12
	 * as the scale. Example: sell 100, sellCommission 0.5, handSize 2 gives 100 - 1 = 99. Any
	 * non-numeric figure returns "--".
	 */
	public String getLowerBound(){
		String limitPrice = app.getPriceMap().get(stuffCode).get("sell");
		Double result;
		try{
			result = Double.parseDouble(limitPrice) - (Double.parseDouble(sellCommission)*Double.parseDouble(handSize));
		}catch(NumberFormatException e){
			e.printStackTrace();
			return "--"; 
		}
		return CommonUtils.formatWithScaleOf(String.valueOf(result),app.getCategoryMap().get(stuffCode).get(12));
	}
	/**
	 * Upper bound equals the buy quote plus buyCommission times handSize. Example: buy 101,
	 * buyCommission 0.5, handSize 2 gives 101 + 1 = 102, rounded with entry 12 as the scale.
	 */
	public String getUpperBound(){
		String limitPrice = app.getPriceMap().get(stuffCode).get("buy");
		Double result;
		try{
			result = Double.parseDouble(limitPrice) + (Double.parseDouble(buyCommission)*Double.parseDouble(handSize));
		}catch(NumberFormatException e){
			e.printStackTrace();
			return "--"; 
		}
		return CommonUtils.formatWithScaleOf(String.valueOf(result),app.getCategoryMap().get(stuffCode).get(12));
	}
	
	/**
	 * Result equals the appointed price minus the buy-sell spread minus buyOvernightFee times
	 * handSize. Example: buy 101, sell 100, appointed 105, buyOvernightFee 0.2, handSize 2 gives
	 * 105 - 1 - 0.4 = 103.6.
	 */
	public String calcLossPriceForLong(){    //计算买入建仓时止损价格
		HashMap<String, String> prices = app.getPriceMap().get(stuffCode);
		String limitPrice = prices.get("sell");
		String buyPrice = prices.get("buy");
		Double result;
		try{
			// The spread is parsed before the empty-field check. A non-numeric quote therefore
			// returns "--" even when no price has been typed.
			double v1 = Double.parseDouble(buyPrice)-Double.parseDouble(limitPrice);
			// With no appointed price typed, the label is left blank instead of showing "--".
			if ("".equals(appointPriceEdit.getText().toString().trim())){
				return "";
			}
			double first = Double.parseDouble(appointPriceEdit.getText().toString());
			result = first - v1 - (Double.parseDouble(buyOvernightFee) * Double.parseDouble(handSize));
		}catch(NumberFormatException e){
			e.printStackTrace();
			return "--"; 
		}
		return CommonUtils.formatWithScaleOf(String.valueOf(result),app.getCategoryMap().get(stuffCode).get(12));
	}
	
	/**
	 * Result equals the spread plus the appointed price plus buyOvernightFee times handSize.
	 * Example: spread 1, appointed 105, fee 0.2, handSize 2 gives 1 + 105 + 0.4 = 106.4. An empty
	 * field gives "" and a non-numeric value gives "--".
	 */
	public String calcLossPriceForShort(){	//计算卖出建仓时止损价格
		HashMap<String, String> prices = app.getPriceMap().get(stuffCode);
		String limitPrice = prices.get("sell");
		Double result;
		try{
			double v1 = Double.parseDouble(prices.get("buy"))-Double.parseDouble(limitPrice);
			if ("".equals(appointPriceEdit.getText().toString().trim())){
				return "";
			}
			double first = Double.parseDouble(appointPriceEdit.getText().toString());
			result = v1 + first + (Double.parseDouble(buyOvernightFee) * Double.parseDouble(handSize));	
		}catch(NumberFormatException e){
			e.printStackTrace();
			return "--"; 
		}
		return CommonUtils.formatWithScaleOf(String.valueOf(result),app.getCategoryMap().get(stuffCode).get(12));		
	}
	/**
	 * Result equals the appointed price minus the spread plus sellOvernightFee times handSize.
	 * Example: spread 1, appointed 105, sellOvernightFee 0.2, handSize 2 gives 105 - 1 + 0.4 =
	 * 104.4.
	 */
	public String calcProfitPriceForLong(){	//计算买入建仓时止盈价格
		HashMap<String, String> prices = app.getPriceMap().get(stuffCode);
		String limitPrice = prices.get("sell");
		Double result;
		try{
			double v1 = Double.parseDouble(prices.get("buy"))-Double.parseDouble(limitPrice);
			if ("".equals(appointPriceEdit.getText().toString().trim())){
				return "";
			}
			double first = Double.parseDouble(appointPriceEdit.getText().toString());
			result = first - v1 + (Double.parseDouble(sellOvernightFee) * Double.parseDouble(handSize));	
		}catch(NumberFormatException e){
			e.printStackTrace();
			return "--"; 
		}
		return CommonUtils.formatWithScaleOf(String.valueOf(result),app.getCategoryMap().get(stuffCode).get(12));
		}
	/**
	 * Result equals the spread plus the appointed price minus sellOvernightFee times handSize.
	 * Example: spread 1, appointed 105, fee 0.2, handSize 2 gives 1 + 105 - 0.4 = 105.6.
	 */
	public String calcProfitPriceForShort(){	//计算卖出建仓时止盈价格
		HashMap<String, String> prices = app.getPriceMap().get(stuffCode);
		String limitPrice = prices.get("sell");
		Double result;
		try{
			double v1 = Double.parseDouble(prices.get("buy"))-Double.parseDouble(limitPrice);
			if ("".equals(appointPriceEdit.getText().toString().trim())){
				return "";
			}
			double first = Double.parseDouble(appointPriceEdit.getText().toString());
			result = v1 + first - (Double.parseDouble(sellOvernightFee) * Double.parseDouble(handSize));
		}catch(NumberFormatException e){
			e.printStackTrace();
			return "--"; 
		}
		return CommonUtils.formatWithScaleOf(String.valueOf(result),app.getCategoryMap().get(stuffCode).get(12));
	}
	
	/**
	 * Cancelling the timer here stops the once-a-second task after the view is destroyed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (refreshTimer != null)
			refreshTimer.cancel();
	}
}
