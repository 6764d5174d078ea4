/*
 * Runs the simulated trading calculator screen: onCreate binds the inputs, copies the favorite
 * product names, shows the first product with its live quote, and hands each button to a small
 * listener class that receives this activity. Those listeners share state through the
 * package-private fields, notably the edit texts, productNames and isBuyMode, which records
 * whether buy or sell is selected. resetForm and restoreButtonStyle return the form or the
 * buy/sell styling to the buy state. setPriceText renders a product's quote, and showResult fills
 * the result rows from a Bundle of string keys.
 */
package com.evnetra.htjy.android.activity.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseActivity;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.MaxLengthTextWatcher;
import com.evnetra.htjy.android.util.TradeViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 文件描述：模拟计算
 * 
 */
public class AnalogCalActivity extends BaseActivity {

	/**
	 * 页面退出按钮
	 */
	private ImageButton backButton;

	/**
	 * 帮助按钮
	 */
	private ImageButton helpButton;

	/**
	 * 查看结果按钮
	 */
	Button submitButton;

	/**
	 * 重置按钮
	 */
	private Button resetButton;

	/**
	 * 手数属性
	 */
	EditText handNumEdit;

	/**
	 * 建仓价格属性
	 */
	EditText createPriceEdit;

	/**
	 * 手续费系数属性
	 */
	EditText feeRateEdit;

	/**
	 * 平仓均价属性
	 */
	EditText dropPriceEdit;

	/**
	 * 持仓天数
	 */
	EditText createDayEdit;

	Context context;

	/**
	 * Application object cast in onCreate; setPriceText reads its shared parameter map and
	 * category map.
	 */
	MyApplication app4;

	/**
	 * 结果页面
	 */
	LinearLayout resultPage;

	/**
	 * 产品块
	 */
	TextView productNameText;

	/**
	 * 实时行情(结果)
	 */
	TextView resultText;

	/**
	 * 从自选列表得到的名字列表(单个)
	 */
	ArrayList<String> productNames;

	/**
	 * 买模式
	 */
	TextView buyText;

	/**
	 * 卖模式
	 */
	TextView sellText;

	private String dealCm;

	private String createFee;

	private String dropFee;

	private String resultBao;

	private String resultFee;

	private String resultGet;

	String handNum;

	String createPrice;

	String feeRate;

	String dropPrice;

	String createDay = "0";

	String profitLoss = "0";

	/**
	 * 建仓手续费(结果)
	 */
	private TextView createFeeText;

	/**
	 * 平仓手续费(结果)
	 */
	private TextView dropFeeText;

	/**
	 * 保证金(结果)
	 */
	private TextView baoText;

	/**
	 * 手续费(结果)
	 */
	private TextView feeText;

	/**
	 * 止盈止损(结果)
	 */
	private TextView getsetText;

	/**
	 * 初始化买
	 */
	Boolean isBuyMode = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("analogcalactivity"));
		context = this;
		app4 = (MyApplication)getApplicationContext();
		backButton = (ImageButton)findViewById(ResourceLookup.getViewId("bt_back_analogcal"));
		submitButton = (Button)findViewById(ResourceLookup.getViewId("btnanalogcalsubmit"));
		resetButton = (Button)findViewById(ResourceLookup.getViewId("reset"));
		helpButton = (ImageButton)findViewById(ResourceLookup.getViewId("bt_help_analogcal"));
		resultText = (TextView)findViewById(ResourceLookup.getViewId("result_deal_mm"));
		productNameText = (TextView)findViewById(ResourceLookup.getViewId("product_name_analogcal"));
		buyText = (TextView)findViewById(ResourceLookup.getViewId("analogcal_buy"));
		sellText = (TextView)findViewById(ResourceLookup.getViewId("analogcal_sell"));
		resultPage = (LinearLayout)findViewById(ResourceLookup.getViewId("analogcal_result_page"));

		handNumEdit = (EditText)findViewById(ResourceLookup.getViewId("input_hand_num"));
		// Hand count and holding days are each passed a limit of 8 to MaxLengthTextWatcher and the
		// fee rate a limit of 2, while the two price fields get no watcher.
		handNumEdit.addTextChangedListener(new MaxLengthTextWatcher(handNumEdit, 8, context));

		createPriceEdit = (EditText)findViewById(ResourceLookup.getViewId("et_create_price"));

		feeRateEdit = (EditText)findViewById(ResourceLookup.getViewId("input_shouxu_xishu"));
		feeRateEdit.addTextChangedListener(new MaxLengthTextWatcher(feeRateEdit, 2, context));

		dropPriceEdit = (EditText)findViewById(ResourceLookup.getViewId("input_drop_price"));

		createDayEdit = (EditText)findViewById(ResourceLookup.getViewId("input_create_day"));
		createDayEdit.addTextChangedListener(new MaxLengthTextWatcher(createDayEdit, 8, context));

		// 获取自选列表
		List<String> names = app.getFavoriteList();
		// productNames is a separate list filled name by name, and it is the list handed to the
		// drop-down below.
		productNames = new ArrayList<String>();
		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			productNames.add(name);
		}

		// Index 0 is read only when there is at least one favorite; with none, the product label
		// and quote keep whatever the layout sets, and the drop-down is bound to an empty list.
		if (!productNames.isEmpty()) {
			// 产品
			productNameText.setText(productNames.get(0));
			// 产品报价
			setPriceText(resultText, productNames.get(0));
		}
		TradeViewHelper.bindDropDown(productNameText, productNames, new AnalogCalItemClickListener(this));
		// 查看结果
		submitButton.setOnClickListener(new SubmitClickListener(this));

		// 切换买模式
		buyText.setOnClickListener(new BuyModeClickListener(this));

		// 重置
		resetButton.setOnClickListener(new ResetClickListener(this));

		// 切换卖模式
		sellText.setOnClickListener(new SellModeClickListener(this));

		// 返回按钮，返回上一页面
		backButton.setOnClickListener(new BackClickListener(this));

		// 帮助按钮
		helpButton.setOnClickListener(new HelpClickListener(this));
	}

	/**
	 * 重置信息
	 */
	@SuppressLint("WorldReadableFiles")
	final void resetForm() {
		// Prices are cleared while hand count, days and fee rate go back to 1, 0 and 8, and the
		// buy option gets the highlighted style; unlike restoreButtonStyle, this restyles even
		// when buy mode is already set.
		createPriceEdit.setText("");
		dropPriceEdit.setText("");
		handNumEdit.setText("1");
		createDayEdit.setText("0");
		feeRateEdit.setText("8");
		buyText.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg_shape_click"));
		sellText.setBackgroundResource(ResourceLookup.getDrawableId("analog_kong_bg"));
		sellText.setTextColor(getResources().getColor(ResourceLookup.getColorId("unclickable_little_light")));
		buyText.setTextColor(getResources().getColor(ResourceLookup.getColorId("white")));
		isBuyMode = true;
	}

	/**
	 * 恢复买的按钮样式
	 */
	final void restoreButtonStyle() {
		// In buy mode this returns without touching the views; in sell mode it applies the same
		// buy styling that resetForm uses.
		if (!isBuyMode) {
			buyText.setBackgroundResource(ResourceLookup.getDrawableId("build_tv_bg_shape_click"));
			sellText.setBackgroundResource(ResourceLookup.getDrawableId("analog_kong_bg"));
			sellText.setTextColor(getResources().getColor(ResourceLookup.getColorId("unclickable_little_light")));
			buyText.setTextColor(getResources().getColor(ResourceLookup.getColorId("white")));
			isBuyMode = true;
		}
	}

	/**
	 * 显示结果
	 * 
	 * @param bundle
	 */
	private void showResult(Bundle bundle) {
		// 结果页
		createFeeText = (TextView)findViewById(ResourceLookup.getViewId("result_create_fee"));
		// The five result views are looked up on every call. Six strings are read from the bundle,
		// and dealCm is kept in its field while the other five are displayed. A missing key gives
		// null, which TextView shows as empty text.
		dropFeeText = (TextView)findViewById(ResourceLookup.getViewId("result_drop_fee"));
		baoText = (TextView)findViewById(ResourceLookup.getViewId("result_bao"));
		feeText = (TextView)findViewById(ResourceLookup.getViewId("result_fee"));
		getsetText = (TextView)findViewById(ResourceLookup.getViewId("result_getset"));
		// 接收
		dealCm = bundle.getString("dealCm");
		createFee = bundle.getString("createFee");
		dropFee = bundle.getString("dropFee");
		resultBao = bundle.getString("resultBao");
		resultFee = bundle.getString("resultFee");
		resultGet = bundle.getString("resultGet");
		// 显示
		createFeeText.setText(createFee);
		dropFeeText.setText(dropFee);
		baoText.setText(resultBao);
		feeText.setText(resultFee);
		getsetText.setText(resultGet);
	}

	/**
	 * 报价处理
	 */
	final void setPriceText(TextView view, String productName) {

		// The lookups expect the name to map to a product code, and the code to a list in the
		// category map, which is read at positions 1 and 20.
		String productCode = app4.getSharedParams().get(productName);
		String realTimePrice = app4.getCategoryMap().get(productCode).get(1);
		// Double.valueOf(...).toString() normalizes the raw quote before formatting, for example
		// "3500" becomes "3500.0"; text that is not a number throws NumberFormatException.
		String d = Double.valueOf(realTimePrice).toString();
		String exchangeType = app4.getCategoryMap().get(productCode).get(20);

		// The formatted price is followed directly by the entry at position 20, with no separator.
		view.setText(CommonUtils.formatWithScaleOf(d, "2.22") + exchangeType);
	}

}
