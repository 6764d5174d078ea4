/*
 * Hosts two tab buttons that swap a BuildMarketPriceFragment or an AppointPriceFragment into the
 * ll_ft container. The intent action decides the starting fragment and what arguments it gets. A
 * null action or "fromquick" wires the tab buttons to listeners that call the show methods.
 * "homeabuild" and "homembuild" instead replace the top of root_linear with a different header.
 * Each show method pairs a select method, which restyles both buttons, with a new replace
 * transaction. When the child activity launched with request code 9 returns, the activity reports
 * result 59 and closes.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseFragmentActivity;

public class BuildActivity extends BaseFragmentActivity {
	Button mBuildButton, aBuildButton;
	/**
	 * Kept in a field but rebuilt by every show method, because a FragmentTransaction can be
	 * committed only once.
	 */
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("buildactivity"));

		// Touches only the fragment manager, so it can run before the button fields are looked up.
		// The select methods, by contrast, need those fields to be set.
		showInitialFragment();
		mBuildButton = (Button) findViewById(ResourceLookup
				.getViewId("bt_mbuild"));
		// The left tab starts out looking selected for every action, matching the market-price
		// fragment that most actions show first.
		mBuildButton
				.setBackgroundResource(ResourceLookup
						.getDrawableId("drawer_btn_left_selected"));

		aBuildButton = (Button) findViewById(ResourceLookup
				.getViewId("bt_abuild"));

		ImageButton backButton = (ImageButton) findViewById(ResourceLookup
				.getViewId("bt_back"));

		backButton.setOnClickListener(new BackClickListener(this));
		Intent intent = getIntent();
		// For an action other than the four handled here, no tab listeners are set.
		// showInitialFragment also adds no fragment in that case, so the container stays empty.
		if (intent.getAction() == null) {
			mBuildButton.setOnClickListener(new BuildMTabListener(this));
			aBuildButton.setOnClickListener(new BuildATabListener(this));
		} else if (intent.getAction().equals("fromquick")) {
			mBuildButton.setOnClickListener(new BuildQuickMTabListener(this));
			aBuildButton.setOnClickListener(new BuildQuickATabListener(this));
		} else if (intent.getAction().equals("homeabuild")) {
			// Swaps the first child of root_linear for the single-title header. The inflated
			// view's back button has to be wired again, because the earlier back listener belonged
			// to the view that was removed.
			LinearLayout root = (LinearLayout) findViewById(ResourceLookup
					.getViewId("root_linear"));
			root.removeViewAt(0);

			// Inflating with root and false takes layout parameters from root without attaching
			// the view. addView then places it at index 0.
			View headView = getLayoutInflater().inflate(
					ResourceLookup.getLayoutId("buildactivity_mhead"), root,
					false);
			ImageButton backButton1 = (ImageButton) headView
					.findViewById(ResourceLookup.getViewId("bt_back"));
			
			backButton1.setOnClickListener(new BackClickListener(this));
			TextView buildButton = (TextView) headView.findViewById(ResourceLookup.getViewId("bt_mbuild"));
			// Uses the setText(int) overload, so the title shows the appoint_build string
			// resource.
			buildButton.setText(ResourceLookup.getStringId("appoint_build"));
			root.addView(headView, 0);
		} else if (intent.getAction().equals("homembuild")) {
			// Same header swap as "homeabuild", but the title text is left as the layout defines
			// it.
			LinearLayout root = (LinearLayout) findViewById(ResourceLookup
					.getViewId("root_linear"));
			root.removeViewAt(0);

			View headView = getLayoutInflater().inflate(
					ResourceLookup.getLayoutId("buildactivity_mhead"), root,
					false);
			ImageButton backButton1 = (ImageButton) headView
					.findViewById(ResourceLookup.getViewId("bt_back"));
			
			backButton1.setOnClickListener(new BackClickListener(this));
			
			root.addView(headView, 0);
		}

	}

	/**
	 * A null action gives a BuildMarketPriceFragment with no arguments. "fromquick" and
	 * "homembuild" pass the intent's stuffcode and the action as "type". "homeabuild" shows an
	 * AppointPriceFragment with the same two arguments, and the market fragment created above is
	 * then left unused.
	 */
	private void showInitialFragment() {
		fragmentManager = getSupportFragmentManager();

		BuildMarketPriceFragment marketPriceFragment = new BuildMarketPriceFragment();
		Intent intent = getIntent();
		if (intent.getAction() == null) {

			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(ResourceLookup.getViewId("ll_ft"),
					marketPriceFragment);
			fragmentTransaction.commit();
		} else if (intent.getAction().equals("fromquick")) {
			Bundle data = new Bundle();
			data.putString("stuffcode", intent.getStringExtra("stuffcode"));
			data.putString("type", "fromquick");
			marketPriceFragment.setArguments(data);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(ResourceLookup.getViewId("ll_ft"),
					marketPriceFragment);
			fragmentTransaction.commit();
		} else if (intent.getAction().equals("homembuild")) {
			Bundle data = new Bundle();
			data.putString("stuffcode", intent.getStringExtra("stuffcode"));
			data.putString("type", "homembuild");
			marketPriceFragment.setArguments(data);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(ResourceLookup.getViewId("ll_ft"),
					marketPriceFragment);
			fragmentTransaction.commit();
		} else if (intent.getAction().equals("homeabuild")) {
			AppointPriceFragment appointPriceFragment = new AppointPriceFragment();
			Bundle data = new Bundle();
			data.putString("stuffcode", intent.getStringExtra("stuffcode"));
			data.putString("type", "homeabuild");
			appointPriceFragment.setArguments(data);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(ResourceLookup.getViewId("ll_ft"),
					appointPriceFragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 9 makes this activity return result 59 and finish, whatever resultCode the
		// child sent. Other codes are passed on to the superclass only.
		switch (requestCode) {
		case 9:
			setResult(59);
			finish();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Creates a new fragment each time with no arguments, so tapping the tab discards the state of
	 * the fragment shown before.
	 */
	final void showMBuildFragment() {
		selectMBuildTab();
		fragmentTransaction = fragmentManager.beginTransaction();
		BuildMarketPriceFragment marketPriceFragment = new BuildMarketPriceFragment();
		fragmentTransaction.replace(ResourceLookup.getViewId("ll_ft"),
				marketPriceFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Reads stuffcode from the launching intent on every call, so each fragment gets the same code
	 * the activity was started with.
	 */
	final void showMBuildQuickFragment() {
		selectMBuildTab();
		fragmentTransaction = fragmentManager.beginTransaction();
		BuildMarketPriceFragment marketPriceFragment = new BuildMarketPriceFragment();
		Bundle data = new Bundle();
		data.putString("stuffcode", getIntent().getStringExtra("stuffcode"));
		data.putString("type", "fromquick");
		marketPriceFragment.setArguments(data);
		fragmentTransaction.replace(ResourceLookup.getViewId("ll_ft"),
				marketPriceFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Sets the background and text colour of both buttons so that only the left one looks
	 * selected; selectABuildTab mirrors it.
	 */
	private void selectMBuildTab() {
		mBuildButton.setBackgroundResource(ResourceLookup
				.getDrawableId("drawer_btn_left_selected"));
		aBuildButton.setBackgroundResource(ResourceLookup
				.getDrawableId("drawer_btn_right"));
		mBuildButton.setTextColor(getResources().getColor(
				ResourceLookup.getColorId("build_title_selected")));
		aBuildButton.setTextColor(getResources().getColor(
				ResourceLookup.getColorId("build_title_default")));
	}

	final void showABuildFragment() {
		selectABuildTab();
		fragmentTransaction = fragmentManager.beginTransaction();
		AppointPriceFragment appointPriceFragment = new AppointPriceFragment();
		fragmentTransaction.replace(ResourceLookup.getViewId("ll_ft"),
				appointPriceFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Passes "fromquick" as the type even though this fragment is an AppointPriceFragment.
	 */
	final void showABuildQuickFragment() {
		selectABuildTab();
		fragmentTransaction = fragmentManager.beginTransaction();
		AppointPriceFragment appointPriceFragment = new AppointPriceFragment();
		Bundle data = new Bundle();
		data.putString("stuffcode", getIntent().getStringExtra("stuffcode"));
		data.putString("type", "fromquick");
		appointPriceFragment.setArguments(data);
		fragmentTransaction.replace(ResourceLookup.getViewId("ll_ft"),
				appointPriceFragment);
		fragmentTransaction.commit();
	}

	private void selectABuildTab() {
		aBuildButton
				.setBackgroundResource(ResourceLookup
						.getDrawableId("drawer_btn_right_selected"));
		mBuildButton.setBackgroundResource(ResourceLookup
				.getDrawableId("drawer_btn_left"));
		aBuildButton.setTextColor(getResources().getColor(
				ResourceLookup.getColorId("build_title_selected")));
		mBuildButton.setTextColor(getResources().getColor(
				ResourceLookup.getColorId("build_title_default")));
	}
}
