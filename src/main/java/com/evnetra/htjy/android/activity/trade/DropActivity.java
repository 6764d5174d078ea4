/*
 * Position-closing screen with a market-price fragment and an appointed-price fragment, shown one
 * at a time in the "ll_ft" container. The intent action picks the mode. DETAILDROP_APPOINT shows
 * the appoint fragment under a fixed title, DETAILDROP_MARKET or HUIZONGDROP show the market
 * fragment under a fixed title, and any other action shows the market fragment with both tab
 * buttons wired. The prepare methods copy intent extras into fragment arguments, including "type"
 * and "last_refresh". refreshFragment later reads "last_refresh" to choose which position query to
 * run against the TradeApi.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.graphics.Color;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.activity.AsyncTaskFragment;
import com.evnetra.htjy.android.activity.BaseFragmentActivity;

import org.w3c.dom.Element;

@SuppressLint("ResourceAsColor")
public class DropActivity extends BaseFragmentActivity {

	Button marketButton;
	Button appointButton;
	DropActivityMarketPriceFragment marketFragment;
	DropActivityAppointPriceFragment appointFragment;
	LinearLayout titleLayout;
	/**
	 * Same action string that onCreate tests; prepareAppointFragment uses it to choose "detail" as
	 * the refresh mode.
	 */
	private final String detailTag = "DETAILDROP_APPOINT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("dropactivity"));
		marketButton = (Button) findViewById(ResourceLookup.getViewId("bt_marketdrop"));
		// The market tab starts highlighted to match the market fragment shown by default.
		marketButton.setBackgroundResource(ResourceLookup.getDrawableId("drawer_btn_left_selected"));
		appointButton = (Button) findViewById(ResourceLookup.getViewId("bt_appointdrop"));
		titleLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("title_linear"));
		ImageButton backButton = (ImageButton) findViewById(ResourceLookup.getViewId("bt_back"));
		backButton.setOnClickListener(new DropActivityCloseListener(this));
		// In the two titled branches the tab buttons get no listeners, so the user cannot switch
		// between the two fragments.
		if (getIntent().getAction() != null
				&& getIntent().getAction().equals("DETAILDROP_APPOINT")) {
			showTitle("指价平仓");
			prepareAppointFragment();
			showFragment(appointFragment);
		} else if (getIntent().getAction() != null
				&& (getIntent().getAction().equals("DETAILDROP_MARKET") || getIntent()
						.getAction().equals("HUIZONGDROP"))) {
			showTitle("市价平仓");
			prepareMarketFragment();
			showFragment(marketFragment);
		} else {
			// Reached with a null action or any other action, such as HOMEDROP or QUICKDROP.
			// prepareMarketFragment still copies extras for those two.
			prepareMarketFragment();
			bindButtons();
			showFragment(marketFragment);
		}
	}

	private void showTitle(String title) {
		// Clears the title area and adds the inflated view. The root of "dropactivity_title" must
		// be a TextView, or the cast below throws.
		titleLayout.removeAllViews();
		titleLayout.setBackgroundColor(Color.TRANSPARENT);
		View v = this.getLayoutInflater().inflate(
				ResourceLookup.getLayoutId("dropactivity_title"), null);
		TextView tv = (TextView) v;
		tv.setText(title);
		titleLayout.addView(tv);
	}

	private void bindButtons() {
		marketButton.setOnClickListener(new DropActivityBuyTabListener(this));
		appointButton.setOnClickListener(new DropActivitySellTabListener(this));
	}

	void showFragment(AsyncTaskFragment fragment) {
		FragmentTransaction trasaction = getSupportFragmentManager()
				.beginTransaction();
		// Replace removes whatever fragment is in the container before adding the new one.
		trasaction.replace(ResourceLookup.getViewId("ll_ft"), fragment);
		// Allows the commit even after the activity's state is saved, but the change can then be
		// lost if the activity is restored.
		trasaction.commitAllowingStateLoss();
	}

	final void prepareAppointFragment() {
		appointFragment = new DropActivityAppointPriceFragment();
		Intent intent = getIntent();
		String action = intent.getAction();
		// With a null action the fragment gets no arguments, so refreshFragment falls back to the
		// daily query.
		if (action != null) {
			Bundle bundle = new Bundle();
			// A missing "isbuy" extra defaults to true.
			bundle.putBoolean("isbuy", intent.getBooleanExtra("isbuy", true));
			bundle.putString("stuffcode", intent.getStringExtra("stuffcode"));
			bundle.putString("handaveprice",
					intent.getStringExtra("handaveprice"));
			bundle.putString("number", intent.getStringExtra("number"));
			bundle.putString("buildprice", intent.getStringExtra("buildprice"));
			bundle.putString("holdid", intent.getStringExtra("holdid"));
			bundle.putString("type", action);
			// DETAILDROP_APPOINT gives "detail"; any other non-null action gives "huizong".
			if (action.equals(detailTag))
				bundle.putString("last_refresh", "detail");
			else
				bundle.putString("last_refresh", "huizong");
			appointFragment.setArguments(bundle);
		}
	}

	final void prepareMarketFragment() {
		marketFragment = new DropActivityMarketPriceFragment();
		Bundle bundle;
		Intent intent = getIntent();
		String action = intent.getAction();
		// Each recognised action sets its own "type". An unrecognised or null action leaves the
		// fragment with no arguments.
		if (action != null && action.equals("HOMEDROP")) {
			bundle = new Bundle();
			bundle.putBoolean("isbuy", intent.getBooleanExtra("isbuy", true));
			bundle.putString("stuffcode", intent.getStringExtra("stuffcode"));
			bundle.putString("handaveprice",
					intent.getStringExtra("handaveprice"));
			bundle.putString("number", intent.getStringExtra("number"));
			bundle.putString("type", "HOMEDROP");
			bundle.putString("last_refresh", "huizong");
			marketFragment.setArguments(bundle);
		} else if (action != null && action.equals("DETAILDROP_MARKET")) {
			bundle = new Bundle();
			bundle.putString("holdid", intent.getStringExtra("holdid"));
			bundle.putBoolean("isbuy", intent.getBooleanExtra("isbuy", true));
			bundle.putString("stuffcode", intent.getStringExtra("stuffcode"));
			bundle.putString("handaveprice",
					intent.getStringExtra("handaveprice"));
			bundle.putString("number", intent.getStringExtra("number"));
			bundle.putString("type", "DETAILDROP_MARKET");
			bundle.putString("last_refresh", "detail");
			marketFragment.setArguments(bundle);
		} else if (action != null && action.equals("HUIZONGDROP")) {
			bundle = new Bundle();
			bundle.putString("holdid", intent.getStringExtra("holdid"));
			bundle.putBoolean("isbuy", intent.getBooleanExtra("isbuy", true));
			bundle.putString("stuffcode", intent.getStringExtra("stuffcode"));
			bundle.putString("handaveprice",
					intent.getStringExtra("handaveprice"));
			bundle.putString("number", intent.getStringExtra("number"));
			bundle.putString("last_refresh", "huizong");
			bundle.putString("type", "HUIZONGDROP");
			marketFragment.setArguments(bundle);
		} else if (action != null && action.equals("QUICKDROP")) {
			bundle = new Bundle();
			bundle.putString("stuffcode", intent.getStringExtra("stuffcode"));
			bundle.putString("type", "QUICKDROP");
			bundle.putString("number", intent.getStringExtra("number"));
			marketFragment.setArguments(bundle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 9 is handled, and it ignores the result code and data; the activity
		// passes 59 back to its own caller and finishes.
		switch (requestCode) {
		case 9:
			setResult(59);
			finish();
			break;
		}
	}

	/**
	 * Runs the hold-position request and parser only when the fragment's "last_refresh" is
	 * "detail"; otherwise, including for missing arguments, it runs the daily query. For example,
	 * a fragment built for HUIZONGDROP holds "huizong", so it gets holdQueryRequest(1, "1000")
	 * followed by parseDailyPosition.
	 */
	public void refreshFragment(Fragment fragment, TradeApi api) {
		boolean refreshDaily = false;
		if (fragment.getArguments() != null
				&& fragment.getArguments().getString("last_refresh") != null) {
			String lastRefresh = fragment.getArguments().getString(
					"last_refresh");

			if (lastRefresh.equals("detail")) {
				Element result = api.holdPositionRequest(1, "1000", "");
				api.parseHoldPositions(result);
				// Setting the flag skips the daily query below, so only one request runs per
				// refresh.
				refreshDaily = true;
			}
		}
		if (!refreshDaily) {
			Element result = api.holdQueryRequest(1, "1000");
			api.parseDailyPosition(result);
		}
	}
}
