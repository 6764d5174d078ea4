/*
 * Screen for opening or closing a position in one commodity with a single tap. The intent's
 * KEY_IS_BUY flag picks the mode: true opens and false closes. onCreate reads the intent, then
 * bindViews wires the views, loads holdings from the app's group lists, picks a side and sizes six
 * rows from the screen height; after that two daemon timers start. The user picks long or short
 * (isBuy), types whole lots on an in-app number keyboard, and submitOrder checks the input, then
 * either asks for confirmation or queues a SubmitTradeTask. quickMode tells refreshHoldInfo
 * whether to rewrite the range text, and the bottom-left button restarts this screen in the other
 * mode.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.DensityUtil;
import com.evnetra.htjy.android.util.TradeViewHelper;
import com.evnetra.htjy.android.view.ConfirmDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

// 闪电开平仓页面
public class QuickBuySaleActivity extends BaseTradeActivity{
	
	Context context ;
	MyApplication app ;
	ConfirmDialog promptDialog ;
	LinearLayout rootLayout ;
	/**
	 * True while the long side is selected; set in onCreate, possibly switched in bindViews in
	 * closing mode, and read by the range text and by order checks.
	 */
	Boolean isBuy ;//表示多空  
	Button buyButton ;
	Button sellButton ;
	LinearLayout backLayout ;
	public Dialog dialog ;

	// 可开手数、操作范围
	TextView rangeTextView;
	SharedPreferences prefs ;
	Button leftButton ,rightButton ;
	/**
	 * True opens and false closes; read from the intent (default true) and inverted for the next
	 * screen by reopenActivity.
	 */
	Boolean isBuyIntent ;
	/**
	 * Time in ms of the last order attempt that passed every check; submitOrder drops another
	 * attempt within 400 ms of it.
	 */
	private long lastClickTime = 0 ;//防止二次点击
	/*
	 * 持仓信息的相关组件
	 */
	private TextView flpBuyView, flpSellView, equityView, marginView,
	// 持有多、空头
			holdBuyView, holdSellView;

	/*
	 * 软键盘组件
	 */
	private Keyboard numberKeyboard;
	private KeyboardView keyboardView;

	// 手数输入框
	EditText handEditText ;
	
	/*
	 * 持仓信息文字
	 */
	private TextView equityLabelView, marginLabelView, holdLabelView,
			holdBuyLabelView, holdSellLabelView;

	/*
	 * 浮盈信息文字
	 */
	private TextView flpLabelView, flpBuyLabelView, flpSellLabelView, holdLabelTwoView, flpLabelTwoView;

	@SuppressLint("WorldReadableFiles")
	private KeyboardView.OnKeyboardActionListener keyboardActionListener = new KeyboardActionHandler(this);

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new RefreshHandler2(this);

	private Timer refreshTimer, priceTimer;

	String commodityNumber ;
	private String commodityName ;
	
	/**
	 * Pixels above this screen, passed by the caller (default 0); subtracted from the screen
	 * height when sizing rootLayout and passed on by reopenActivity.
	 */
	int topHeight ;
	
	int defaultStep = 20 ;
	
	int currentStep = 0  ;
	
	private GestureDetector gestureDetector;  
	
	private int titleBarHeight ;
	
	/*
	 * 开平仓模式
	 * 1为开仓
	 * 2为平仓
	 */
	int quickMode ;
	
	private LinearLayout keyboardHeightLayout ;
	private LinearLayout accountRowLayout ,selectAccountLayout,buySellRowLayout,handRowLayout,infoOneLayout,infoTwoLayout,infoThreeLayout ;
	private TextView accountTextView,buySellTextView,handTextView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("quickbuysaleactivity"));
		context = this;
		app = (MyApplication) getApplicationContext();
		isBuyIntent = getIntent().getBooleanExtra(
				"PriceDetailActivity.KEY_IS_BUY", true);
		topHeight = getIntent().getIntExtra("PriceDetailActivity.KEY_TOP_HEIGHT", 0);
		
		titleBarHeight = DensityUtil.getTitleBarHeight(this); 	

		// Defaults to the long side; in closing mode bindViews switches to short when only a long
		// holding exists.
		isBuy = true;
		bindViews();
		
		// Must follow bindViews, which sets commodityNumber and the views these calls read.
		// quickMode is still 0 here, so refreshHoldInfo leaves the range text that updateRangeText
		// writes.
		refreshHoldInfo();
		updateRangeText();
		
		// 每秒执行一次的定时任务
				refreshTimer = new Timer(true);
				// Both timers are daemon timers, so they do not keep the process alive, and
				// onDestroy cancels both; this task runs every second after a one-second delay.
				QuickBuyTimerTask task = new QuickBuyTimerTask(this);
				refreshTimer.schedule(task, 1000, 1000);
				// This second timer fires every 10 ms after a one-second delay.
				priceTimer = new Timer(true);
				HideKeyboardTask priceTask= new HideKeyboardTask(this);
				priceTimer.schedule(priceTask, 1000, 10);
		
		// onTouchEvent passes every touch to this detector.
		gestureDetector = new GestureDetector(this, new FlingGestureListener(this));
	}
	
	/**
	 * In opening mode the range shows entries 10 and 11 of this commodity's category list. In
	 * closing mode it shows 1 up to the opposite holding: with isBuy and 5 short lots held it
	 * reads 范围1~5, and a holding of -- gives 范围-~--. It ends with refreshHoldInfo, which
	 * overwrites this text when quickMode is 2.
	 */
	final void updateRangeText(){
		if (isBuyIntent) {
			rangeTextView.setText("范围"
					+ (String) ((ArrayList) app.getCategoryMap().get(
							commodityNumber)).get(10) + "~"
					+ (String) ((ArrayList) app.getCategoryMap().get(
							commodityNumber)).get(11));
		} else {
			if (isBuy) {
				String maxNum = holdSellView.getText()
						.toString();
				String minNum = maxNum.equals("--") ? "-" : "1" ;
				rangeTextView.setText("范围"+ minNum +"~" + maxNum);
			} else {
				String maxNum = holdBuyView.getText()
						.toString();
				String minNum = maxNum.equals("--") ? "-" : "1" ;
				rangeTextView.setText("范围" + minNum + "~" +maxNum);
			}
		}
		refreshHoldInfo() ;
	}
	
	/**
	 * Fills the equity, margin, flp and holding views through TradeViewHelper. After a close order
	 * has set quickMode to 2 it rewrites the range from the opposite holding (the short holding
	 * when isBuy), with -- shown as 范围0~0.
	 */
	final void refreshHoldInfo(){
		TradeViewHelper.updatePositionViews(
				app, app.getResources(), context,
				equityView, marginView, flpBuyView,
				flpSellView, holdBuyView, holdSellView, commodityNumber);
		
		if (quickMode==2) {
			if (isBuy) {
				String holdAmount = holdSellView.getText().toString() ;
				if (holdAmount.equals("--")) {
					rangeTextView.setText("范围0~0");
				}else {
					rangeTextView.setText("范围1~" + holdAmount);
				}
			}else {
				String holdAmount = holdBuyView.getText().toString() ;
				if (holdAmount.equals("--")) {
					rangeTextView.setText("范围0~0");
				}else {
					rangeTextView.setText("范围1~" + holdAmount);
				}
			}
		}
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Looks up views, blocks the system keyboard and reads holdings. It picks the starting side,
	 * attaches the number keyboard and sizes rows and text. It also sets commodityNumber and
	 * commodityName, which later calls depend on.
	 */
	private void bindViews(){
		rootLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("ll_view")) ;
		
		keyboardView = (KeyboardView) findViewById(ResourceLookup
				.getViewId("keyboard_view"));
		buyButton = (Button) findViewById(ResourceLookup.getViewId("bt_buy")) ;
		sellButton = (Button) findViewById(ResourceLookup.getViewId("bt_sell")) ;
		
		backLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("quickbuysale_back"));
		
		rangeTextView = (TextView) findViewById(ResourceLookup.getViewId("tv_range")) ;
		leftButton = (Button) findViewById(ResourceLookup.getViewId("quick_bottom_left")) ;
		rightButton = (Button) findViewById(ResourceLookup.getViewId("quick_bottom_right")) ;
		
		// The left button switches to the other mode and the right one submits (see doClick), so
		// both labels follow the mode.
		if (isBuyIntent) {
			leftButton.setText("去闪平") ;
			rightButton.setText("闪建") ;
		}else {
			leftButton.setText("去闪建") ;
			rightButton.setText("闪平") ;
		}
				
		handEditText = (EditText) findViewById(ResourceLookup.getViewId("et_hand")) ;
		holdBuyView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_holdbuy"));
		holdSellView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_holdsell"));
		flpBuyView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_flpbuy"));
		flpSellView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_flpsell"));
		equityView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_quanyi"));
		equityLabelView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_text_quanyi"));
		marginLabelView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_text_baozhenjing"));
		holdLabelView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_text_hold"));
		holdLabelTwoView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_text_hold_two"));
		holdBuyLabelView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_text_holdbuy"));
		holdSellLabelView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_text_holdsell"));
		flpLabelView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_text_flp"));
		flpLabelTwoView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_text_flp_two"));
		flpBuyLabelView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_text_flpbuy"));
		flpSellLabelView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_text_flpsell"));
		marginView = (TextView) findViewById(ResourceLookup
				.getViewId("tv_baozhenjing"));

		keyboardHeightLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("qbs_keyboardheight")) ;
		accountRowLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("qbs_row_zhanghu")) ;
		selectAccountLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("qbs_sele_zhanghu")) ;
		buySellRowLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("qbs_row_bs")) ;
		handRowLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("qbs_row_shoushu")) ;
		infoOneLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("qbs_row_infoone")) ;
		infoTwoLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("qbs_row_infotwo")) ;
		infoThreeLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("qbs_row_infothree")) ;
		
		accountTextView = (TextView) findViewById(ResourceLookup.getViewId("qbs_text_zhanghu")) ;
		buySellTextView = (TextView) findViewById(ResourceLookup.getViewId("qbs_text_bs")) ;
		handTextView = (TextView) findViewById(ResourceLookup.getViewId("qbs_row_text_shoushu")) ;
		
		// 禁止弹出系统软键盘
		if (Build.VERSION.SDK_INT <= 10) {
			// On API 10 and lower, an input type of none keeps the system keyboard from opening.
			handEditText.setInputType(InputType.TYPE_NULL);
		} else {
			// On newer versions the window hides the keyboard and setShowSoftInputOnFocus(false)
			// is called by reflection; if reflection fails the stack trace is printed and setup
			// continues.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(handEditText, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		buyButton.setOnClickListener(new BuyTabClickListener2(this));
		sellButton.setOnClickListener(new SellTabClickListener2(this));
		
		commodityNumber = getIntent().getStringExtra(
				"PriceDetailActivity.KEY_COMMODITY_NUMBER");
		
		commodityName = app.getAttrMap().get(commodityNumber) ;
		
		
		// Both sides start disabled. Opening mode enables both, and closing mode enables only a
		// side that has a holding to close.
		buyButton.setClickable(false);
		sellButton.setClickable(false);
		int hasBuy = 0;
		int hasSell = 0;

		// Each group is a list of maps: entry 0 holds the commodity name under 商品, entry 1 the
		// direction under 多/空 and entry 2 the quantity under 持仓量. A group that matches this
		// commodity fills the long or short holding view and sets its flag.
		for (int i = 0; i < app.getGroups().size(); i++) {
			List<Map<String, String>> data = (List) app.getGroups().get(i);
			if (app.getAttrMap().get(commodityNumber)
					.equals(data.get(0).get("商品"))) {
				if (data.get(1).get("多/空").equals("多")) {
					holdBuyView.setText(data.get(2).get("持仓量"));
					hasBuy = 1;
				} else if (data.get(1).get("多/空").equals("空")) {
					holdSellView.setText(data.get(2).get("持仓量"));
					hasSell = 1;
				}
			}
		}
		if(!isBuyIntent){
			/*
			 * 先判断平仓时买卖的意图
			 */
			if (hasBuy !=0) {
				// A long holding enables the sell side and selects it (isBuy false).
				sellButton.setClickable(true);
				buyButton.setBackgroundDrawable(getResources()
						.getDrawable(ResourceLookup.getDrawableId("build_tv_bg")));
				sellButton.setBackgroundDrawable(getResources()
						.getDrawable(ResourceLookup.getDrawableId("build_tv_bg_shape_click")));
				isBuy = false ;
			}
			if (hasSell != 0) {
				// A short holding enables and selects the buy side. This check runs last, so with
				// both holdings the buy side ends selected and both sides stay clickable.
				buyButton.setClickable(true);
				sellButton.setBackgroundDrawable(getResources()
						.getDrawable(ResourceLookup.getDrawableId("build_tv_bg")));
				buyButton.setBackgroundDrawable(getResources()
						.getDrawable(ResourceLookup.getDrawableId("build_tv_bg_shape_click")));
				isBuy = true ;
			}
		}else {
			buyButton.setClickable(true);
			sellButton.setClickable(true);
		}
		
		// 从代码中绑定xml
		numberKeyboard = new Keyboard(this, ResourceLookup.getXmlId("symbols"));
		// The keys come from the symbols XML, and keyboardActionListener handles key presses.
		keyboardView.setKeyboard(numberKeyboard);
		// 设置为可用
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(true);
		// 设置按键响应
		keyboardView.setOnKeyboardActionListener(keyboardActionListener);
		
		// rootLayout gets the screen height minus the caller's top offset and the title bar, e.g.
		// 1920 - 300 - 75 = 1545 px.
		int height = getWindowManager().getDefaultDisplay().getHeight() ;
		ViewGroup.LayoutParams params = rootLayout.getLayoutParams() ;
		params.height = height - topHeight - titleBarHeight ;
		int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		// Measuring with unspecified specs gives natural heights before layout; the keyboard
		// area's height is also stored through DensityUtil.
		keyboardHeightLayout.measure(wSpec, hSpec);  
		int info_keyboardheight_px = keyboardHeightLayout.getMeasuredHeight() ;
		DensityUtil.setKeyboardHeight(QuickBuySaleActivity.this, info_keyboardheight_px);
		keyboardView.measure(wSpec, hSpec);
		int wSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		int hSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		backLayout.measure(wSpec2,hSpec2);
		int info_backheight_px = backLayout.getMeasuredHeight() ;
		// The height left for the six rows, e.g. 1545 - 600 - 117 = 828 px.
		float info_contentheight_px = params.height - info_keyboardheight_px - info_backheight_px ;
		
		Log.i("height","屏幕高度："+height+"titlebar"+titleBarHeight+"topblank:"+ topHeight+"infobody:" + params.height + "info_keyboardheigt:" + info_keyboardheight_px +"info_backheight_px:"+info_backheight_px+"info_contentheight_px"+info_contentheight_px) ;
		
		ViewGroup.LayoutParams accountParam = accountRowLayout.getLayoutParams() ;
		ViewGroup.LayoutParams infoOneParam = infoOneLayout.getLayoutParams() ;
		ViewGroup.LayoutParams infoTwoParam = infoTwoLayout.getLayoutParams() ;
		ViewGroup.LayoutParams infoThreeParam = infoThreeLayout.getLayoutParams() ;
		ViewGroup.LayoutParams bsParam = buySellRowLayout.getLayoutParams() ;
		ViewGroup.LayoutParams handParam = handRowLayout.getLayoutParams() ;
		
		// 内容区平分为六行
		float temp = info_contentheight_px/6f ;
		Log.i("heightrowheightfloat", ""+temp);
		
		// Adding 0.5 before the int cast rounds to the nearest pixel: 828 / 6 = 138.0 gives 138,
		// and 827 / 6 ≈ 137.83 gives 138. roundedRowHeight itself keeps the fraction (138.33 in
		// the second case) and feeds the text sizes below.
		float roundedRowHeight = (float) (temp+0.5) ;
		int info_rowheight_px = (int) roundedRowHeight ;
		
		Log.i("heightrowheightfloat", ""+info_rowheight_px);
		
		Log.i("heightrowheight", roundedRowHeight + "{}");
		
		// All six rows get the same height.
		accountParam.height = info_rowheight_px ;
		bsParam.height = info_rowheight_px ;
		handParam.height = info_rowheight_px ;
		infoOneParam.height = info_rowheight_px ;
		infoTwoParam.height = info_rowheight_px ;
		infoThreeParam.height = info_rowheight_px ;
		
		ViewGroup.LayoutParams buyParam = buyButton.getLayoutParams() ;
		ViewGroup.LayoutParams sellParam = sellButton.getLayoutParams() ;
		ViewGroup.LayoutParams selectParam = selectAccountLayout.getLayoutParams() ;
		ViewGroup.LayoutParams editTextParam = handEditText.getLayoutParams() ;
		
		float simpleHeight = DensityUtil.pxToScreenSize(this, roundedRowHeight) ;
		
		Log.i("doitchicun", simpleHeight+"[[");
		
		// 按行高的比例确定字号
		float tempTextSize ;
		float tempButtonSize ;
		float simpleTextSize ;
		// Tall rows (simpleHeight above 70) use smaller ratios and short rows (below 40) larger
		// ones; 40 to 70 inclusive take the middle band. For example, a 100 px row in the middle
		// band gives 38 px labels, 36 px buttons and 30 px small text.
		if (simpleHeight > 70f) {
			tempTextSize = roundedRowHeight/100f*30f ;
			int spareTextSize = (int) (roundedRowHeight/100f*24f) ;
			tempButtonSize = roundedRowHeight/100f*28f ;
			simpleTextSize = roundedRowHeight/100f*22f ;
		}else if (simpleHeight < 40f) {
			tempTextSize = roundedRowHeight/100f*42f ;
			int spareTextSize = (int) (roundedRowHeight/100f*38f) ;
			tempButtonSize = roundedRowHeight/100f*40f ;
			simpleTextSize = roundedRowHeight/100f*36f ;
		}else {
			tempTextSize = roundedRowHeight/100f*38f ;
			int spareTextSize = (int) (roundedRowHeight/100f*34f) ;
			tempButtonSize = roundedRowHeight/100f*36f ;
			simpleTextSize = roundedRowHeight/100f*30f ;
		}
		
		// Sizes are in pixels, and the int cast truncates, so 38.9 becomes 38.
		accountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tempTextSize);
		buySellTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tempTextSize);
		handTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tempTextSize);
		handEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tempTextSize);
		
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tempButtonSize);
		sellButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tempButtonSize);
		
		// The holding, flp, equity and margin values, their labels and the range text all use
		// simpleTextSize.
		holdBuyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		holdSellView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		flpBuyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		
		equityLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		marginLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		holdLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		holdLabelTwoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		holdBuyLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		holdSellLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		flpLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		flpLabelTwoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		flpBuyLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		flpSellLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		flpSellView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		equityView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		marginView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		
		rangeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)simpleTextSize);
		
		handEditText.addTextChangedListener(new EmptyTextWatcher(this));
		backLayout.setOnClickListener(new BackClickListener(this));
		
	}
	
	
	
	/**
	 * Used for closing. quickMode is set to 2 before the order is queued, and refreshHoldInfo
	 * then recomputes the close range from holdings.
	 */
	public void buyOrder() {
		quickMode = 2 ;
		executeOrder();
	}
	/**
	 * Used for opening: quickMode 1 makes refreshHoldInfo leave the range text alone.
	 */
	public void sellOrder() {
		quickMode = 1 ;
		executeOrder();
	}
	/**
	 * Queues a SubmitTradeTask built on this activity through the inherited addTask; quickMode
	 * must be set first, as buyOrder and sellOrder do.
	 */
	public void executeOrder(){
		addTask(new SubmitTradeTask(this)) ;
	}
	
	
	@Override
	public void onBackPressed() {
		// Finishing first lets the following transition use push_up_inreturn as this screen's
		// exit, with no enter animation.
		finish();
			overridePendingTransition(0, ResourceLookup.getAnimId("push_up_inreturn"));
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Replaces the measured keyboard height stored in bindViews with the laid-out height of
		// the same view.
		DensityUtil.setKeyboardHeight(QuickBuySaleActivity.this, keyboardHeightLayout.getHeight());
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without these cancels the timer tasks would keep running after the screen is gone.
		refreshTimer.cancel() ;
		priceTimer.cancel() ;
	}
	/*
	 * 请求码59返回成功时关闭本页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 59:
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;

		default:
			break;
		}
	}
	/*
	 * 触摸事件交给手势识别处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("==============", "onTouch");
		// The detector's result tells Android whether the event was consumed.
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Starts a new copy of this screen in the other mode for the same commodity and top offset,
	 * then finishes this one. The first extra defaults to true and flips on each switch, so the
	 * animations alternate. A screen with first true uses the left-push pair and passes false; the
	 * next switch then uses the right-push pair.
	 */
	final void reopenActivity(){
		Intent intent = new Intent(context,QuickBuySaleActivity.class);
		boolean first = getIntent().getBooleanExtra("first", true);
		intent.putExtra("first", !first);
		intent.putExtra("PriceDetailActivity.KEY_TOP_HEIGHT", topHeight) ;
		intent.putExtra("PriceDetailActivity.KEY_COMMODITY_NUMBER", commodityNumber) ;
		intent.putExtra("PriceDetailActivity.KEY_IS_BUY", !isBuyIntent);
		startActivity(intent);
		if (first) {
			overridePendingTransition(ResourceLookup.getAnimId("push_left_in"), ResourceLookup.getAnimId("push_left_out"));
		}else {
			overridePendingTransition(ResourceLookup.getAnimId("push_right_in"), ResourceLookup.getAnimId("push_right_out"));
		}
		finish() ;
	}
	
	/**
	 * Runs the checks in order and shows the first failing message. The account name must be N,
	 * and category entries 10 and 11 must not both be 0. The lot text must be non-empty, numeric
	 * and free of dots. The chosen side's permission (B_O_P for long, S_O_P for short) must not be
	 * 0. Only then does the 400 ms guard apply.
	 */
	final void submitOrder(){
		if(!"N".equals(app.getAccountName())){
			CommonUtils.showAlertDialog( context, "您的账户处于非正常状态，请确认账户状态！如果确认状态正常，请重新登录重试！");
		}else if(((String) ((ArrayList) app.getCategoryMap().get(commodityNumber)).get(10)).equals("0") && ((String) ((ArrayList) app.getCategoryMap().get(commodityNumber)).get(11)).equals("0")){
			CommonUtils.showAlertDialog( context, "您的可交易手数为0，请确认账户状态！如确认账户状态正常，请重新登录重试！");
		}else if(handEditText.getText().toString().length() <= 0){
			CommonUtils.showAlertDialog( context, "手数不能为空");
		}else if(!CommonUtils.isDecimal(handEditText.getText().toString()) || handEditText.getText().toString().contains(".")){
			CommonUtils.showAlertDialog( context, "手数必须为整数");
		}else if(isBuy && ((String) ((HashMap) app.getExtraMap().get(commodityNumber)).get("B_O_P")).equals("0")){
			CommonUtils.showAlertDialog( context,"对不起，您没有此商品买入市建权限 ");
		}else if(!isBuy && ((String) ((HashMap) app.getExtraMap().get(commodityNumber)).get("S_O_P")).equals("0")){
			CommonUtils.showAlertDialog( context,"对不起，您没有此商品卖出市建权限 ");
		}else {
			long currentTime = System.currentTimeMillis() ;
			// lastClickTime changes only on an accepted attempt, so a second tap 250 ms later is
			// dropped without a message.
			if (currentTime - lastClickTime > 400) {
				lastClickTime = currentTime ;
				// Settings are stored per trading user; QUICKPROMPT defaults to false, which skips
				// the confirmation.
				prefs = context.getSharedPreferences("set"+app.getTradeUserId(), Context.MODE_PRIVATE);
				if(prefs.getBoolean("QUICKPROMPT", false)){
					promptDialog = new ConfirmDialog(context) ;
					
					HashMap< String , String> priceMap = app.getPriceMap() .get(commodityNumber) ;
					// The dialog shows the buy quote when long is selected and the sell quote when
					// short is.
					String price = isBuy? priceMap.get("buy"):priceMap.get("sell") ;

					StringBuffer sb = new StringBuffer() ;
					sb.append("商品名称：").append(commodityName).append("\n") ;
					sb.append("买卖方向：").append((isBuyIntent?"建仓":"平仓") + (isBuy?"多":"空")).append("\n") ;
					sb.append("商品数量：").append(handEditText.getText().toString()).append("\n") ;
					sb.append("商品价格：").append(price).append("\n").append("确认下单吗？") ;
					// The title is 闪建 when opening and 闪平 when closing; QuickBuyConfirmClick
					// handles the dialog's button.
					promptDialog.showConfirm(isBuyIntent?"闪建":"闪平", sb.toString()).setOnClickListener(new QuickBuyConfirmClick(this)) ;
				}else {
					// The method is chosen by mode, not by side: opening calls sellOrder
					// (quickMode 1) and closing calls buyOrder (quickMode 2).
					if (isBuyIntent) {
						sellOrder() ;
					}else {
						buyOrder() ;
					}
				}
			}
		}
	}
	
	
	/**
	 * Dispatches on view id; any id other than the two bottom buttons is ignored.
	 */
	public void doClick(View view){
		if (view.getId() == ResourceLookup.getViewId("quick_bottom_left")) {
			reopenActivity() ;
		}else if (view.getId() == ResourceLookup.getViewId("quick_bottom_right")) {
			submitOrder() ;
		}
	}
	
	
}
