/*
 * Binds the price detail screen. It looks up the header, quote fields and buttons in rootView, and
 * inflates the time-line and K-line pages into a two-page CustomViewPager. A caller then drives it
 * through ChartView methods with quotes, chart entities and point lists. updatePrice fills and
 * colors the quote fields against a reference value, and setupPopup builds the commodity picker
 * from the application's category data. Package-access fields such as viewPager, popupWindow,
 * priceEntity, context, zuId, the chart views and tipArrow are shared with the helper listeners in
 * this package. setupPopup must run before updateView or setPopupItemClickListener.
 */
package com.evnetra.htjy.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.adapter2.CommodityInfoAdapter;
import com.evnetra.htjy.android.adapter2.PagerViewAdapter;
import com.evnetra.htjy.android.entity.Category;
import com.evnetra.htjy.android.entity.CategoryGroup;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;
import com.evnetra.htjy.android.entity.KLinePoint;
import com.evnetra.htjy.android.entity.MarketItem;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.entity.TimeLineEntity;
import com.evnetra.htjy.android.util.DensityUtil;
import com.evnetra.htjy.android.util.PrefsHelper;
import com.evnetra.htjy.android.util.PriceFormatter;
import com.evnetra.htjy.android.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class PriceDetailView implements ChartView, ChartTouchCallback {

	/**
	 * Holds two pages, index 0 the time line and index 1 the K line, in the order setupViewPager
	 * adds them; PagerTouchListener and selectTab depend on that order.
	 */
	CustomViewPager viewPager;
	
	private View rootView;

	private TextView marketNameView;//市场名称
	private LinearLayout topLayout;// 顶部布局
	private Button nameButton; // 名字按钮，点击可切换分类
	private ImageButton addDeleteButton; // 添加移除品类按钮

	private TextView timelineTab; // 分时tab
	private TextView klineTab; // k线tab
	private TextView priceText; // 现价
	private TextView changeText; // 涨跌
	private TextView changePercentageText; // 涨跌幅
	private TextView buyText; // 买
	private TextView saleText; // 卖
	private TextView highText; // 最高
	private TextView lowText; // 最低
	private TextView openText; // 开
	private TextView closeText; // 收
	private TextView extentText; // 振幅

	private View timelineView; // 分时图 pager view
	private View klineView; // k线图 pager view

	private TimeLinePortrait timeLinePortrait; // 分时图 大图
	KLinePortrait kLinePortrait; // K线图 大图
	
	
	/**
	 * Package access because HintArrowAnimator animates it.
	 */
	ImageView tipArrow;
	private ImageView tipTimeline;
	private ImageView tipKline;
	
	
	KLineCrossLineView kLineCrossLineView; // k线图 横屏底部指示器
	TimeLineCrossLineView timeLineCrossLineView; // 分时图 横屏底部指示器

	private RelativeLayout cyclesLayout;// 周期选项布局
	
	private ImageButton backButton; // 返回 竖屏 按钮
	private Button quickBuyButton; // 快速买入 竖屏 按钮
	private Button quickSaleButton; // 快速卖出 竖屏 按钮
	private Button rotationButton; // 横竖屏旋转 竖屏 按钮
	private Button refreshButton; // 刷新 竖屏 按钮
	private ProgressBar klineProgressBar;//K线图进度圈
	private ProgressBar timelineProgressBar;

	//PopupWindow
	private ListView popupListView;
	/**
	 * Created only by setupPopup; it is null until then.
	 */
	PopupWindow popupWindow;
	CommodityInfoAdapter commodityAdapter;
	/**
	 * The last quote passed to updatePrice. FavoriteClickListener reads its number, and the field
	 * stays null until the first quote arrives.
	 */
	PriceEntity priceEntity;
	/**
	 * Cast to Activity by LandscapeSwitchListener; its application context is cast to
	 * MyApplication throughout.
	 */
	Context context;
	/**
	 * The group id given to the constructor. It is used to find the category in MyApplication and
	 * is passed to every chart view.
	 */
	int zuId;
	
	
	/**
	 * Finds and wires every view. The steps depend on order: context and zuId are set before
	 * setupFavoriteButton reads them, the tip views are found before initTips, and the pager is
	 * created before it is handed to the charts.
	 */
	public PriceDetailView(Context context, View rootView, int groupId){
		
		this.zuId = groupId;
		this.rootView = rootView;
		
		this.context = context;

		
		//市场名称
		marketNameView = (TextView) this.rootView.findViewById(ResourceLookup.getViewId("tv_market_name"));
		
		// 初始化其他组件
		topLayout = (LinearLayout) this.rootView.findViewById(ResourceLookup.getViewId("layout_top"));
		nameButton = (Button) this.rootView.findViewById(ResourceLookup.getViewId("btn_name"));
		addDeleteButton = (ImageButton) this.rootView.findViewById(ResourceLookup.getViewId("btn_add_delete"));
		// Needs context and zuId, which are assigned above.
		setupFavoriteButton();

		//行情数据的textview
		timelineTab = (TextView) this.rootView.findViewById(ResourceLookup.getViewId("tv_timeline"));
		klineTab = (TextView) this.rootView.findViewById(ResourceLookup.getViewId("tv_kline"));
		priceText = (TextView) this.rootView.findViewById(ResourceLookup.getViewId("tv_price"));
		changeText = (TextView) this.rootView.findViewById(ResourceLookup.getViewId("tv_change"));
		changePercentageText = (TextView) this.rootView.findViewById(ResourceLookup.getViewId("tv_change_percentage"));
		buyText = (TextView) this.rootView.findViewById(ResourceLookup.getViewId("tv_buy"));
		saleText = (TextView) this.rootView.findViewById(ResourceLookup.getViewId("tv_sale"));
		highText = (TextView) this.rootView.findViewById(ResourceLookup.getViewId("tv_high"));
		lowText = (TextView) this.rootView.findViewById(ResourceLookup.getViewId("tv_low"));
		openText = (TextView) this.rootView.findViewById(ResourceLookup.getViewId("tv_open"));
		closeText = (TextView) this.rootView.findViewById(ResourceLookup.getViewId("tv_close"));
		extentText = (TextView) this.rootView.findViewById(ResourceLookup.getViewId("tv_extent"));

		// 初始化图表用的

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent; setupViewPager passes both views to the pager adapter as its
		// two pages.
		timelineView = inflater.inflate(ResourceLookup.getLayoutId("pricedetailactivity_pager_timeline"), null);
		klineView = inflater.inflate(ResourceLookup.getLayoutId("pricedetailactivity_pager_kline"), null);
	
		timeLinePortrait = (TimeLinePortrait) timelineView.findViewById(ResourceLookup.getViewId("view_time_portrait"));
		timeLinePortrait.setZuId(groupId);

		timeLinePortrait.setZuId(this.zuId);
		kLinePortrait = (KLinePortrait) klineView.findViewById(ResourceLookup.getViewId("view_k_portrait"));
		kLinePortrait.setZuId(groupId);
		
		tipArrow = (ImageView) this.rootView.findViewById(ResourceLookup.getViewId("iv_tishi_arrow"));
		tipTimeline = (ImageView) timelineView.findViewById(ResourceLookup.getViewId("iv_tishi_timeline"));
		tipKline = (ImageView) klineView.findViewById(ResourceLookup.getViewId("iv_tishi_kline"));
		// Comes after the three tip views are found, since it changes their visibility and may
		// attach listeners to them.
		initTips();

		// Makes this object receive onTouchStart and onTouchEnd, which toggle the K-line progress
		// bar.
		kLinePortrait.setkLineViewCallBack(this);

		kLineCrossLineView = (KLineCrossLineView) klineView.findViewById(ResourceLookup.getViewId("view_cross_line_k"));
		kLineCrossLineView.setZuId(groupId);

		
		timeLineCrossLineView = (TimeLineCrossLineView) timelineView.findViewById(ResourceLookup.getViewId("view_cross_line_time"));
		timeLineCrossLineView.setZuId(groupId);
		

		// Links each chart to the cross-line view on its own page.
		kLinePortrait.setView_cross_line(kLineCrossLineView);
		timeLinePortrait.setTimeLineCrossLineView(timeLineCrossLineView);

		cyclesLayout = (RelativeLayout) klineView.findViewById(ResourceLookup.getViewId("rlayout_cycles"));

		backButton = (ImageButton) this.rootView.findViewById(ResourceLookup.getViewId("ib_back"));
		quickBuyButton = (Button) this.rootView.findViewById(ResourceLookup.getViewId("btn_quick_buy"));
		quickSaleButton = (Button) this.rootView.findViewById(ResourceLookup.getViewId("btn_quick_sale"));
		rotationButton = (Button) this.rootView.findViewById(ResourceLookup.getViewId("ib_rotation"));
		refreshButton = (Button) this.rootView.findViewById(ResourceLookup.getViewId("ib_refresh"));
		
		
		// 初始化viewpager
		setupViewPager();
		// viewPager is null until setupViewPager runs, so these four setters must follow it.
		kLinePortrait.setViewPager(viewPager);
		
		timeLinePortrait.setViewPager(viewPager);

		kLineCrossLineView.setViewPager(viewPager);
		timeLineCrossLineView.setViewPager(viewPager);

		// Both bars share the id progressBar but are looked up in different inflated pages, so
		// they are separate views.
		klineProgressBar = (ProgressBar) klineView.findViewById(ResourceLookup.getViewId("progressBar"));
		timelineProgressBar = (ProgressBar) timelineView.findViewById(ResourceLookup.getViewId("progressBar"));
	}

	/**
	 * Decides hint visibility from two preference flags. showTips is called only when
	 * key_tishi_change_line is true and key_tishi_rotate is false; every other combination hides
	 * the hints. Both flags default to false, so with nothing stored the hints are hidden.
	 */
	private void initTips() {
		PrefsHelper prefsHelper = new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences");
		boolean oldValue = prefsHelper.getBoolean(context, "key_tishi_change_line", false);
		boolean rotateTip= prefsHelper.getBoolean(context, "key_tishi_rotate", false);
		
		if (oldValue)
			if(rotateTip){
				hideTips();
				return;
			}
			else showTips();
		else hideTips();
	}

	/**
	 * Attaches the rotate-to-landscape listener to both page hints, then reads the rotate flag
	 * again. If the flag is set, all three hints are hidden; otherwise they are shown and the
	 * arrow bounce is posted to start 500ms later.
	 */
	public void showTips() {
		LandscapeSwitchListener switchHandler = new LandscapeSwitchListener(this);
		tipTimeline.setOnClickListener(switchHandler);
		tipKline.setOnClickListener(switchHandler);

		PrefsHelper prefsHelper = new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences");
		boolean rotateTip= prefsHelper.getBoolean(context, "key_tishi_rotate", false);
		
		if(rotateTip){
			tipTimeline.setVisibility(View.GONE);
			tipKline.setVisibility(View.GONE);
			tipArrow.setVisibility(View.GONE);
		}else{
			tipTimeline.setVisibility(View.VISIBLE);
			tipKline.setVisibility(View.VISIBLE);
			tipArrow.setVisibility(View.VISIBLE);
			// 箭头动画
			Handler arrowAnimationHandler = new Handler();
			// A Handler built with no arguments uses the calling thread's looper, so the animation
			// starts on whichever thread called showTips.
			arrowAnimationHandler.postDelayed(new HintArrowAnimator(this), 500);
		}
	}

	public void hideTips() {
		tipArrow.setVisibility(View.GONE);
		tipTimeline.setVisibility(View.GONE);
		tipKline.setVisibility(View.GONE);
	}
	
	/**
	 * Once this flag is stored, initTips and showTips keep all hints hidden.
	 */
	public void markRotateTipShown(){
		PrefsHelper prefsHelper = new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences");
		prefsHelper.putBoolean(context, "key_tishi_rotate", true);
	}

	
	/**
	 * Chooses the icon by whether the logger already holds the category's selected commodity: the
	 * remove icon means it is listed, the add icon that it is not. It then installs the toggle
	 * listener.
	 */
	public void setupFavoriteButton() {

		MyApplication application = (MyApplication) context.getApplicationContext();

		if (application.getPriceLogger().containsPrice(context, application.findCategory(zuId).getSelectedNumber(), zuId))
			addDeleteButton.setImageResource(ResourceLookup.getDrawableId("price_list_remove"));
		else
			addDeleteButton.setImageResource(ResourceLookup.getDrawableId("price_list_add"));

		addDeleteButton.setOnClickListener(new FavoriteClickListener(this, application));
	}

	/**
	 * Enables scrolling, installs the two pages in index order and routes pager touches through
	 * PagerTouchListener.
	 */
	private void setupViewPager() {
		viewPager = (CustomViewPager) rootView.findViewById(ResourceLookup.getViewId("viewpager"));

		viewPager.setCanScroll(true);

		List<View> viewList = new ArrayList<View>();
		viewList.add(timelineView);
		viewList.add(klineView);

		PagerViewAdapter pagerAdapter = new PagerViewAdapter(viewList, context);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnTouchListener(new PagerTouchListener(this));
	}

	@Override
	public void setPageChangeListener(OnPageChangeListener pageChangeListener) {
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Builds the picker list, hands it to the name button's listener and creates the popup 200dp
	 * wide. With fewer than 5 entries the height wraps its content; otherwise it is fixed at
	 * 250dp. For example, 3 entries wrap, while 8 entries share 250dp.
	 */
	public void setupPopup() {

		List<CommodityInfoEntity> dataList = buildCommodityList();

		nameButton.setOnClickListener(new CommodityPopupClickListener(this, dataList));

		int width = DensityUtil.dipToPx(context, 200);
		int maxHeight = DensityUtil.dipToPx(context, 250);

		int height = maxHeight;
		if (dataList.size() < 5)
			height = WindowManager.LayoutParams.WRAP_CONTENT;

		popupWindow = new PopupWindow(LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("pricedetailactivity_popupwindow"), null), width, height);

		// With a background set plus focusable and outside-touchable, a tap outside closes the
		// popup and the list can take key input.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupListView = (ListView) popupWindow.getContentView().findViewById(ResourceLookup.getViewId("listview"));
		commodityAdapter = new CommodityInfoAdapter(context, dataList);
		popupListView.setAdapter(commodityAdapter);
	}

	/**
	 * Flattens the category's groups into one list of commodities, keeping only market items whose
	 * status is 0. The filtered items are removed from each group's own list, so the application's
	 * category data changes as well.
	 */
	private List<CommodityInfoEntity> buildCommodityList() {

		MyApplication application = (MyApplication) context.getApplicationContext();

		List<CommodityInfoEntity> dataList = new ArrayList<CommodityInfoEntity>();

		for (CategoryGroup group : application.findCategory(zuId).getGroups()) {

			List<MarketItem> marketItems = group.getMarketItems();

			// Items are collected first and removed after the loop, because removing inside the
			// for-each iteration could throw ConcurrentModificationException.
			List<MarketItem> shouldRemove = new ArrayList<MarketItem>();

			for (MarketItem marketItem : marketItems) // 收集状态非0的项以便移除
				if (marketItem.getStatus() != 0)
					shouldRemove.add(marketItem);

			marketItems.removeAll(shouldRemove);

			for (MarketItem marketItem : marketItems)
				for (CommodityInfoEntity commodityInfo : marketItem.getCommodities())
					dataList.add(commodityInfo);
		}

		return dataList;
	}

	/**
	 * Only closes the commodity popup, so setupPopup must have run before this is called.
	 */
	@Override
	public void updateView() {
		popupWindow.dismiss();
	}

	@Override
	public void setTabClickListener(View.OnClickListener onClickListener) {
		timelineTab.setOnClickListener(onClickListener);
		klineTab.setOnClickListener(onClickListener);
	}

	/**
	 * Shows one quote. The name comes from the category's commodity with the quote's number. Each
	 * value is colored white, red or green by comparing it with the reference from getUpperLimit,
	 * held in yClosePrice. Example: an open price of 105 against a reference of 100 gives a change
	 * of 5 and 5%, all red.
	 */
	@Override
	public void updatePrice(PriceEntity price) {

		priceEntity = price;

		MyApplication application = (MyApplication) context.getApplicationContext();
		CommodityInfoEntity commodity = application.findCategory(zuId).findCommodity(price.getNumber());

		nameButton.setText(commodity.getName());

		String priceString = PriceFormatter.formatPrice(context, price.getOpenPrice(), price.getNumber(), zuId);
		
		priceText.setText(priceString);
		double yClosePrice = price.getUpperLimit();
		// A zero reference would make the percentage a division by zero, so change and percent
		// show -- instead; the colors below still compare against 0.
		if (yClosePrice == 0) {
			changeText.setText("--");
			changePercentageText.setText("--");
		} else {
			double change = price.getOpenPrice() - yClosePrice;

			String changeStr = PriceFormatter.formatPrice(context, change, price.getNumber(), zuId);
			changeText.setText(changeStr);

			double changePercent = change / yClosePrice * 100;
			String changePercentStr = PriceFormatter.formatSignedPercent(changePercent);

			changePercentageText.setText(changePercentStr);
		}

		// Exact double comparison: only an identical value is white.
		if (price.getOpenPrice() == yClosePrice) {
			priceText.setTextColor(context.getResources().getColor(android.R.color.white));
			changeText.setTextColor(context.getResources().getColor(android.R.color.white));
			changePercentageText.setTextColor(context.getResources().getColor(android.R.color.white));
		} else if (price.getOpenPrice() > yClosePrice) {
			priceText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_big")));
			changeText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_small")));
			changePercentageText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_small")));
		} else {
			priceText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_big")));
			changeText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_small")));
			changePercentageText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_small")));
		}
		
		// Each of the four fields below is colored by its own value against the reference. The
		// texts are set afterwards from the same getters: high from getClosePrice, low from
		// getSettlePrice, buy from getHighPrice and sale from getLowPrice.
		if (price.getClosePrice() == yClosePrice)
			highText.setTextColor(context.getResources().getColor(android.R.color.white));
		else if (price.getClosePrice() > yClosePrice)
			highText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_big")));
		else
			highText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_big")));
		
		if (price.getSettlePrice() == yClosePrice)
			lowText.setTextColor(context.getResources().getColor(android.R.color.white));
		else if (price.getSettlePrice() > yClosePrice)
			lowText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_big")));
		else
			lowText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_big")));
		
		if (price.getHighPrice() == yClosePrice)
			buyText.setTextColor(context.getResources().getColor(android.R.color.white));
		else if (price.getHighPrice() > yClosePrice)
			buyText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_big")));
		else
			buyText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_big")));

		if (price.getLowPrice() == yClosePrice)
			saleText.setTextColor(context.getResources().getColor(android.R.color.white));
		else if (price.getLowPrice() > yClosePrice)
			saleText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_big")));
		else
			saleText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_big")));

		buyText.setText(PriceFormatter.formatPrice(context, price.getHighPrice(), price.getNumber(), zuId));
		saleText.setText(PriceFormatter.formatPrice(context, price.getLowPrice(), price.getNumber(), zuId));
		highText.setText(PriceFormatter.formatPrice(context, price.getClosePrice(), price.getNumber(), zuId));
		lowText.setText(PriceFormatter.formatPrice(context, price.getSettlePrice(), price.getNumber(), zuId));

		// The time-line cross-line view receives the same values shown in the high and low fields.
		timeLineCrossLineView.setHighPrice(price.getClosePrice());
		timeLineCrossLineView.setLowPrice(price.getSettlePrice());

		// The open field shows getLowerLimit, and the close field shows the reference value
		// itself.
		double openPrice = price.getLowerLimit();
		int pricedecimal = price.getNumber();
		
		openText.setText(PriceFormatter.formatPrice(context, openPrice, pricedecimal, zuId));
		closeText.setText(PriceFormatter.formatPrice(context, price.getUpperLimit(), pricedecimal, zuId));

		// Amplitude is shown only when close is at least 0, settle is above 0 and the reference is
		// not 0. Example: 110 and 100 against a reference of 100 gives 10%.
		if (price.getClosePrice() >= 0 && price.getSettlePrice() > 0 && price.getUpperLimit() != 0) {
			double extent = price.getClosePrice() - price.getSettlePrice();
			double percent = extent / price.getUpperLimit() * 100;
			extentText.setText(PriceFormatter.formatSignedPercent(percent));
			if (extent == 0)
				extentText.setTextColor(context.getResources().getColor(android.R.color.white));
			else if (extent > 0)
				extentText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_big")));
			else
				extentText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_big")));
		} else {
			extentText.setText("--");
			extentText.setTextColor(context.getResources().getColor(android.R.color.white));
		}

		// Uses the same color rule as the other fields, with the branches checked in the order
		// above, equal, below.
		if (openPrice > yClosePrice)
			openText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_big")));
		else if (openPrice == yClosePrice)
			openText.setTextColor(context.getResources().getColor(android.R.color.white));
		else
			openText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_big")));

		// 分时图需要的数据
		timeLineCrossLineView.setYesterdayClosePrice(yClosePrice);
		timeLineCrossLineView.setTodayOpenPrice(openPrice);
		
		//更新市场名称
	
		MyApplication mMyApplication = (MyApplication) context.getApplicationContext();	
		
		// Shows the category whose id equals the commodity's market number, formatted as -name-;
		// if no category matches, the previous text stays.
		for(Category category : mMyApplication.getPriceData().getContent().getCategories())
		{
			if (mMyApplication.findCategory(zuId).findCommodity(priceEntity.getNumber()).getMarketNumber() == category.getId()) {
				marketNameView.setText("-"+category.getName()+"-");
			}
		}	
	}

	@Override
	public void refresh() {
		timeLinePortrait.drawAll();
	}

	/**
	 * Enables scrolling before switching to page 0 or 1, then updates the tab backgrounds to
	 * match.
	 */
	@Override
	public void selectTab(boolean isKLine) {
		viewPager.setCanScroll(true);
		if (!isKLine) {
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setCurrentItem(1);
			
		}
		updateTabBackground(isKLine);
	}

	
	/**
	 * Clears the old points before the new list is set.
	 */
	@Override
	public void setPoints(List<KLinePoint> pointList) {
		clearKLinePoints();
		kLinePortrait.setAllPointList(pointList);
	}

	@Override
	public void updateKLine(List<KLinePoint> pointList) {
		kLinePortrait.trimPoints(pointList);
	}

	public void clearKLinePoints() {
		kLinePortrait.clearPoints();
	}

	@Override
	public void setPopupItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		popupListView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Returns the last point of the K-line list, or null when the list is null or empty.
	 */
	@Override
	public KLinePoint getSelectedKLine() {
		List<KLinePoint> pointList = kLinePortrait.getAllPointList();
		if (pointList != null && pointList.size() != 0)
			return pointList.get(pointList.size() - 1);
		return null;
	}

	public ImageButton getBackButton() {
		return backButton;
	}

	/**
	 * Only asks each cross-line view to clear its cross; the chart data itself is not touched
	 * here.
	 */
	@Override
	public void clearData() {

		if (timeLineCrossLineView != null) {
			timeLineCrossLineView.clearCross();
		}
		if (kLineCrossLineView != null) {
			kLineCrossLineView.clearCross();
		}

	}

	@Override
	public void resetView() {
		timeLinePortrait.recalcPoints();
	}

	@Override
	public void setTimeLineEntity(TimeLineEntity timeLineEntity) {
		timeLinePortrait.setTimeLineEntity(timeLineEntity);
	}

	@Override
	public void updateTimeLine(TimeLineEntity timeLineEntity) {
		timeLinePortrait.updateEntity(timeLineEntity);
	}

	/**
	 * The selected tab gets the _selected drawable; the time line is the left tab and the K line
	 * the right.
	 */
	@Override
	public void updateTabBackground(boolean isKLine) {
		if (isKLine) {
			timelineTab.setBackgroundResource(ResourceLookup.getDrawableId("drawer_btn_left"));
			klineTab.setBackgroundResource(ResourceLookup.getDrawableId("drawer_btn_right_selected"));
		} else {
			timelineTab.setBackgroundResource(ResourceLookup.getDrawableId("drawer_btn_left_selected"));
			klineTab.setBackgroundResource(ResourceLookup.getDrawableId("drawer_btn_right"));
		}
	}

	@Override
	public CustomViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Reached through the callback registered with kLinePortrait in the constructor; it shows the
	 * K-line progress bar until onTouchEnd hides it.
	 */
	@Override
	public void onTouchStart() {
		klineProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTouchEnd() {
		klineProgressBar.setVisibility(View.GONE);
	}

	public Button getQuickBuyButton() {
		return quickBuyButton;
	}

	public Button getQuickSaleButton() {
		return quickSaleButton;
	}

	public Button getRotationButton() {
		return rotationButton;
	}

	public Button getRefreshButton() {
		return refreshButton;
	}

	@Override
	public void showLoading() {
		timeLinePortrait.drawEmpty();
	}

	@Override
	public List<KLinePoint> getKLineList() {
		return kLinePortrait.getAllPointList();
	}

	/**
	 * The flag chooses between the bar on the K-line page and the bar on the time-line page.
	 */
	@Override
	public void showProgress(boolean isKLine) {
		if (isKLine) {
			klineProgressBar.setVisibility(View.VISIBLE);
		} else {
			timelineProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideProgress(boolean isKLine) {
		if (isKLine) {
			klineProgressBar.setVisibility(View.GONE);
		} else {
			timelineProgressBar.setVisibility(View.GONE);
		}
	}

	public int getTopLayoutHeight() {
		return topLayout.getHeight();
	}

	@Override
	public CommodityInfoAdapter getIndicatorAdapter() {
		return commodityAdapter;
	}

	/**
	 * Redraws only the K-line background; the time-line chart is left unchanged.
	 */
	@Override
	public void hideLoading() {
		if (kLinePortrait != null)
			kLinePortrait.drawBackground();
	}
}
