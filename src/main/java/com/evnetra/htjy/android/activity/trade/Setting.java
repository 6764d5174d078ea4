/*
 * Shows five trade settings, each as a text view that opens a drop-down built from a string-array
 * resource. Saved choices live in a per-user preferences file named set plus the trading user id.
 * Each view starts on the array entry at its stored index, and a listener given the same array
 * handles a new choice. The close button's listener is attached last.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.util.TradeViewHelper;

import java.util.Arrays;

public class Setting extends BaseTradeActivity {
	
	private MyApplication app;
	
	Context context ;
	
	TextView typeView,refreshTimeView,outTimeView,tradePromptView,quickPromptView;
	
	/*
	 * 存储数据的标识
	 */
	private SharedPreferences prefs ;
	
	
	SharedPreferences.Editor prefsEditor ; 

	int spinnerIndex ;
	
	int refreshIndex ;
	
	int quickPromptIndex ;

	@Override
	@SuppressLint("WorldReadableFiles")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("setting"));
		app = (MyApplication) getApplicationContext();
		
		context = this ;
		
		// QuickBuySaleActivity reads its confirmation flag from this same file, so each trading
		// user keeps separate settings.
		prefs = context.getSharedPreferences("set"+app.getTradeUserId(), Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();


		typeView = (TextView) findViewById(ResourceLookup.getViewId("spinner_type_chose")) ;
		refreshTimeView = (TextView) findViewById(ResourceLookup.getViewId("spinner_refreshtime")) ;
		outTimeView = (TextView) findViewById(ResourceLookup.getViewId("spinner_outtime")) ;
		tradePromptView = (TextView) findViewById(ResourceLookup.getViewId("spinner_tradeprompt")) ;
		quickPromptView = (TextView) findViewById(ResourceLookup.getViewId("spinner_quickprompt")) ;
		
		
		String[] types = context.getResources().getStringArray(ResourceLookup.getArrayId("deal_warning_type")) ;
		
		// Stored values are array indexes and must lie inside the array; with nothing stored, the
		// first entry shows.
		typeView.setText(types[prefs.getInt("tishi_style_pos", 0)]) ;
		
		TradeViewHelper.bindDropDown(typeView, Arrays.asList(types), new TipStyleItemListener(this, types)) ;
		
		String[] times = context.getResources().getStringArray(ResourceLookup.getArrayId("traderefreshtime")) ;
		
		refreshTimeView.setText(times[prefs.getInt("refreshTime", 0)]) ;
		
		TradeViewHelper.bindDropDown(refreshTimeView, Arrays.asList(times), new RefreshTimeItemListener(this, times)) ;
		
		String[] outts = context.getResources().getStringArray(ResourceLookup.getArrayId("tradeouttime")) ;
		
		// The time-out defaults to index 3, so the tradeouttime array needs at least four entries.
		outTimeView.setText(outts[prefs.getInt("outtime", 3)]) ;
		
		TradeViewHelper.bindDropDown(outTimeView, Arrays.asList(outts), new OutTimeItemListener(this, outts)) ;
		
		// The trade prompt and the quick prompt both use the quickprompt array but store their
		// choices under separate keys.
		String[] tradetips = context.getResources().getStringArray(ResourceLookup.getArrayId("quickprompt")) ;
		
		tradePromptView.setText(tradetips[prefs.getInt("tishi_style_tradeprompt", 0)]) ;
		
		TradeViewHelper.bindDropDown(tradePromptView, Arrays.asList(tradetips), new TradePromptItemListener(this, tradetips)) ;
		
		String[] quicktips = context.getResources().getStringArray(ResourceLookup.getArrayId("quickprompt")) ;
		
		// With nothing stored, the quick prompt shows index 1, unlike the trade prompt's index 0.
		quickPromptView.setText(quicktips[prefs.getInt("tishi_style_quickprompt", 1)]) ;
		
		TradeViewHelper.bindDropDown(quickPromptView, Arrays.asList(quicktips), new QuickPromptItemListener(this, quicktips)) ;
		
		ImageButton closeButton = (ImageButton) findViewById(ResourceLookup.getViewId("back")) ;
		closeButton.setOnClickListener(new CloseSettingClickListener(this));
	}
	
	
}
